package app.download;

/**
 * Result callbacks of the download tasks (DownloadTask, FileDownloadTask, Mp3DownloadTask,
 * ProgressDownloadTask) and of the archive unpacking (FileDecryptTask).
 */
public interface DownloadCallbacks {

    /** A download ended: onDownloaded gets the saved file, onFailed the error message. */
    interface DownloadCallback {
        void onFailed(String message);

        void onDownloaded(String path);
    }

    /** The theme archive was decrypted and unzipped, or not. */
    interface DecryptCallback {
        void onUnzipFailed();

        void onUnzipped();
    }
}
