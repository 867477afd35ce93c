package app.listener;

import com.video.maker.videomakerpro.GalleryActivity;

/**
 * Carries a fixed position, so each posted update reports the value it was created with.
 */
public class ExportProgressRunnable implements Runnable {

    public final GalleryActivity.ExportTask gallery;

    public final int position;

    public ExportProgressRunnable(GalleryActivity.ExportTask host, int i) {
        this.gallery = host;
        this.position = i;
    }

    @Override
    public void run() {
        this.gallery.gallery.progressDialog.setProgress(this.position);
    }
}
