/*
 * Runnable that applies one progress value to the owning ProgressDownloadTask's loading dialog,
 * making its bar determinate first; because it touches views it must run on the UI thread.
 */
package app.download;

import app.dialog.LoadingDialog;

public final class ProgressUpdateTask implements Runnable {
    public final ProgressDownloadTask owner;
    public final int progress;

    public ProgressUpdateTask(ProgressDownloadTask owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        LoadingDialog dialog = this.owner.getProgressDialog();
        dialog.progressBar.setIndeterminate(false);
        dialog.progressBar.setProgress(this.progress);
    }
}
