/*
 * Finishes a theme download started from the main screen's download popup. On success,
 * FileDecryptTask unpacks the file under StorageUtils.animationPath using the password stored in
 * the "pass" preferences. After a failed download, a failed unpack or a successful one, the popup
 * is hidden and the ".va" file is deleted. Only a successful unpack marks the ThemeConfig
 * downloaded, refreshes the list, saves the theme name and asks for storage permission, the same
 * end steps MainThemeSelectListener takes for a downloaded theme.
 */
package app.listener;

import android.content.Context;
import android.view.View;

import app.download.DownloadCallbacks;
import app.download.FileDecryptTask;
import app.gallery.StorageUtils;
import app.gallery.ThemePrefs;
import app.gallery.ToastHelper;
import d.k.a.a.model.ThemeConfig;
import app.crypto.CryptoUtils;
import com.free.video.maker.music.slide.maker.R;
import com.video.maker.videomakerpro.MainActivity;

import java.io.File;

public class ThemeDownloadCallback implements DownloadCallbacks.DownloadCallback {

    public final MainActivity activity;

    /**
     * This is the list entry itself, changed in place on success so that themesAdapter shows it as
     * downloaded.
     */
    public final ThemeConfig theme;

    public ThemeDownloadCallback(MainActivity activity, ThemeConfig themeConfig) {
        this.activity = activity;
        this.theme = themeConfig;
    }

    @Override
    public void onFailed(String s) {
        activity.downloadPopup.setVisibility(View.GONE);
        // s is the file name under animationPath; any partial file with the ".va" suffix is
        // removed.
        String path = StorageUtils.animationPath + File.separator + s;
        File file = new File(path + ".va");
        if (file.exists()) {
            file.delete();
        }
        ToastHelper.getInstance(activity).showMessage(activity.getString(R.string.error_download));
    }

    @Override
    public void onDownloaded(String s) {
        String string = activity.getSharedPreferences("pass", Context.MODE_PRIVATE).getString("pass", "");
        String path = StorageUtils.animationPath + File.separator + s;
        // The task works from path, the same base that the ".va" cleanup in both outcomes uses.
        new FileDecryptTask(path, string, new DownloadCallbacks.DecryptCallback() {
            @Override
            public void onUnzipFailed() {
                activity.downloadPopup.setVisibility(View.GONE);
                // An unpack failure also hides the popup and removes the file, but leaves the
                // theme marked as not downloaded.
                File file = new File(path + ".va");
                if (file.exists()) {
                    file.delete();
                }
                ToastHelper.getInstance(activity).showMessage(activity.getString(R.string.error_unzip));
            }

            @Override
            public void onUnzipped() {
                activity.downloadPopup.setVisibility(View.GONE);
                File file = new File(path + ".va");
                if (file.exists()) {
                    file.delete();
                }
                // The theme is marked downloaded only after unpacking succeeds, so a later tap takes the
                // downloaded path in MainThemeSelectListener.
                theme.downloaded = true;
                activity.themesAdapter.notifyDataSetChanged();
                activity.currentName = CryptoUtils.toThemeName(theme.fileUrl);
                // The saved name and the permission request match the downloaded-theme path in
                // MainThemeSelectListener.
                ThemePrefs.saveFolderTheme(activity, activity.currentName);
                activity.requestStoragePermission();
            }
        }).execute(new String[]{""});
    }
}
