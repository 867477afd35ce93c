package app.listener;

import com.video.maker.videomakerpro.GalleryActivity;

/**
 * Carries a fixed progress, so each posted update reports the value it was created with.
 */
public class ExportProgressRunnable implements Runnable {

    public final GalleryActivity.ExportTask exportTask;

    public final int progress;

    public ExportProgressRunnable(GalleryActivity.ExportTask exportTask, int progress) {
        this.exportTask = exportTask;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.exportTask.gallery.progressDialog.setProgress(this.progress);
    }
}
