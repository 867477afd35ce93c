/*
 * Runnable that sets one progress value on the owning DownloadTask's progress bar, doing nothing
 * when getProgressBar returns null; as a view update it must run on the UI thread.
 */
package app.download;

import android.widget.ProgressBar;

public final class ProgressBarUpdater implements Runnable {
    public final DownloadTask owner;
    public final int progress;

    public ProgressBarUpdater(DownloadTask owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        ProgressBar progressBar = this.owner.getProgressBar();
        if (progressBar != null) {
            progressBar.setProgress(this.progress);
        }

    }
}
