/*
 * Handles a click by setting effect number 11 on the gallery activity's item, then calling
 * hideEffects on the activity.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.GalleryActivity;

public class GalleryEffect11Listener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryEffect11Listener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.item.setEff(11);
        activity.hideEffects();
    }
}
