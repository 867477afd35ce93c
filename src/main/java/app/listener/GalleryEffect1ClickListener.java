/*
 * On click, applies effect 1 to the gallery item chosen by the tab listener, then hides the
 * effects panel.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.GalleryActivity;

public class GalleryEffect1ClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryEffect1ClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.item.setEff(1);
        activity.hideEffects();
    }
}
