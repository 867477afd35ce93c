/*
 * Handles a tap on one of the activity's effect items. It unhighlights every item, makes the
 * tapped one the target of the numbered effect buttons, and slides the effect strip in from the
 * left.
 */
package app.listener;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.EditVideoNewActivity;

import app.dialog.ImageSelectView;

public class EditVideoTabSelectListener implements ImageSelectView.EffectClickListener {
    public final EditVideoNewActivity activity;

    public EditVideoTabSelectListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickEffect(int position) {
        for (ImageSelectView effectView : activity.effectViews) {
            effectView.setHighlighted(activity, false);
        }
        // position indexes effectViews directly, so it must lie within that list's bounds.
        activity.selectedEffect = activity.effectViews.get(position);
        activity.selectedEffect.setHighlighted(activity, true);
        activity.horizontalScroll.setVisibility(View.VISIBLE);
        // Clearing any running animation first lets the slide-in start again from the beginning on
        // repeated taps.
        activity.horizontalScroll.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
        activity.horizontalScroll.startAnimation(animation);
        activity.effectScrollLayout.scrollTo(0, 10000);
    }
}
