/*
 * Hides the video editor's horizontalScroll once the animation it listens to ends; start and
 * repeat events are ignored.
 */
package app.listener;

import android.view.View;
import android.view.animation.Animation;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class HideAnimationListener implements Animation.AnimationListener {

    public final EditVideoNewActivity activity;

    public HideAnimationListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the strip also stops taking layout space.
        this.activity.horizontalScroll.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
