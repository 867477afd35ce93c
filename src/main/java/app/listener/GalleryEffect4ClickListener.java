/*
 * On click, applies effect 4 to the gallery item chosen by the tab listener, then hides the
 * effects panel.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.GalleryActivity;

public class GalleryEffect4ClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryEffect4ClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.item.setEff(4);
        activity.hideEffects();
    }
}
