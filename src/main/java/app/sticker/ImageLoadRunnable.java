/*
 * Runs on the UI thread to move ImageLoadTask's progress dialog to one image index.
 */
package app.sticker;

public class ImageLoadRunnable implements Runnable {
    public final ImageLoadTask task;
    public final int index;

    public ImageLoadRunnable(ImageLoadTask task, int index) {
        this.task = task;
        this.index = index;
    }

    @Override
    public void run() {
        task.progressDialog.setProgress(index);
    }
}
