/*
 * Handles a theme file download for the edit screen. onDownloaded passes the file at
 * animationPath/fileName to FileDecryptTask with the password from the pass preferences, and
 * UnzipCallback gets the result. Each outcome hides the download popup and deletes the matching
 * ".va" file. Failures show a toast; success marks the theme downloaded, refreshes the theme list,
 * selects its folder and starts rendering.
 */
package app.listener;

import android.content.Context;
import android.view.View;

import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.EditVideoNewActivity;

import app.download.DownloadCallbacks;
import app.download.FileDecryptTask;
import app.gallery.StorageUtils;
import app.gallery.ToastHelper;
import d.k.a.a.model.ThemeConfig;
import app.crypto.CryptoUtils;

import java.io.File;

public class ThemeDownloadHandler implements DownloadCallbacks.DownloadCallback {
    public final EditVideoNewActivity activity;
    /**
     * The theme entry whose downloaded flag is set once its file is unpacked.
     */
    public final ThemeConfig themeItem;

    /**
     * Receives the decrypt task's result for one path, held without the ".va" suffix that both
     * callbacks append.
     */
    public class UnzipCallback implements DownloadCallbacks.DecryptCallback {
        public final String path;

        public UnzipCallback(String path) {
            this.path = path;
        }

        @Override // app.download.DownloadCallbacks.DecryptCallback
        public void onUnzipFailed() {
            ThemeDownloadHandler.this.activity.downloadPopup.setVisibility(View.GONE);
            File file = new File(this.path + ".va");
            if (file.exists()) {
                file.delete();
            }
            ToastHelper.getInstance(ThemeDownloadHandler.this.activity).showMessage(ThemeDownloadHandler.this.activity.getString(R.string.error_unzip));
        }

        @Override // app.download.DownloadCallbacks.DecryptCallback
        public void onUnzipped() {
            ThemeDownloadHandler.this.activity.downloadPopup.setVisibility(View.GONE);
            File file = new File(this.path + ".va");
            if (file.exists()) {
                file.delete();
            }
            // downloaded is set before notifyDataSetChanged so the list redraws with the theme's new
            // state.
            themeItem.downloaded = true;
            activity.animationAdapter.notifyDataSetChanged();
            // The folder to render comes from the theme's fileUrl, not from the downloaded file
            // name.
            activity.selectedFolder = CryptoUtils.toThemeName(themeItem.fileUrl);
            EditVideoNewActivity.startRendering(activity, activity.selectedFolder);
        }
    }

    public ThemeDownloadHandler(EditVideoNewActivity activity, ThemeConfig themeItem) {
        this.activity = activity;
        this.themeItem = themeItem;
    }

    @Override // app.download.DownloadCallbacks.DownloadCallback
    public void onFailed(String fileName) {
        activity.downloadPopup.setVisibility(View.GONE);
        // This builds the same path as onDownloaded, so the ".va" file deleted here is the
        // one the decrypt step would have used.
        String filePath = StorageUtils.animationPath + File.separator + fileName;
        File tempFile = new File(filePath + ".va");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        ToastHelper.getInstance(activity).showMessage(activity.getString(R.string.error_download));
    }

    @Override // app.download.DownloadCallbacks.DownloadCallback
    public void onDownloaded(String fileName) {
        // An unset password is read as an empty string and passed on as is.
        String password = activity.getSharedPreferences("pass", Context.MODE_PRIVATE).getString("pass", "");
        String filePath = StorageUtils.animationPath + File.separator + fileName;
        // The task runs with one empty-string argument; path, password and callback all go in
        // through the constructor.
        new FileDecryptTask(filePath, password, new UnzipCallback(filePath)).execute(new String[]{""});
    }
}
