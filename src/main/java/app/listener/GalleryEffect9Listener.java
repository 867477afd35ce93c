/*
 * Handles a click by setting effect number 9 on the gallery activity's item, then calling
 * hideEffects on the activity.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.GalleryActivity;

public class GalleryEffect9Listener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryEffect9Listener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.item.setEff(9);
        activity.hideEffects();
    }
}
