/*
 * Runs on the UI thread to move ThemeLoadTask's progress dialog to one theme number.
 */
package app.sticker;

public class ThemeLoadRunnable implements Runnable {
    public final ThemeLoadTask task;
    public final int index;

    public ThemeLoadRunnable(ThemeLoadTask task, int index) {
        this.task = task;
        this.index = index;
    }

    @Override
    public void run() {
        task.progressDialog.setProgress(index);
    }
}
