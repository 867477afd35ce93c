/*
 * Keeps a reference to the gallery activity for an image select listener. It overrides none of the
 * interface's methods.
 */
package app.listener;

import com.video.maker.videomakerpro.GalleryActivity;

import app.dialog.ImageSelectView;

public class GalleryItemListener implements ImageSelectView.ImageSelectListener {
    public final GalleryActivity activity;

    public GalleryItemListener(GalleryActivity activity) {
        this.activity = activity;
    }

}
