/*
 * Handles a tap on one of the gallery's selected items. Every selected item is unhighlighted, the
 * tapped one becomes the current item and is highlighted, and the effect container slides in from
 * the left.
 */
package app.listener;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.GalleryActivity;

import app.dialog.ImageSelectView;

public class GalleryTabSelectListener implements ImageSelectView.EffectClickListener {
    public final GalleryActivity activity;

    public GalleryTabSelectListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickEffect(int position) {
        // All highlights are cleared first, so that afterwards only the tapped item stays
        // highlighted.
        for (ImageSelectView checkImageView : activity.selectedItems) {
            checkImageView.setHighlighted(activity, false);
        }

        // item is the item the GalleryEffect listeners apply their effect to.
        activity.item = activity.selectedItems.get(position);
        activity.item.setHighlighted(activity, true);
        activity.effectContainer.setVisibility(View.VISIBLE);
        // Clearing the running animation lets the slide-in start again on repeated taps.
        activity.effectContainer.clearAnimation();
        activity.effectContainer.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
    }
}
