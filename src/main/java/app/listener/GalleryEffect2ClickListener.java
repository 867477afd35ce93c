/*
 * On click, applies effect 2 to the gallery item chosen by the tab listener, then hides the
 * effects panel.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.GalleryActivity;

public class GalleryEffect2ClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryEffect2ClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.item.setEff(2);
        activity.hideEffects();
    }
}
