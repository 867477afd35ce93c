/*
 * Fills the shared PageCache from the image files of one theme folder and reports the outcome to a
 * ThemeLoadListener. The cache is halted and emptied before loading, and its reload and suspend
 * flags are raised. onLoaded or onFailed then tells the caller whether the folder existed.
 */
package app.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.dialog.LoadingDialog;
import app.download.AsyncTaskCoroutine;
import app.gallery.StorageUtils;
import app.slideshow.PageCache;

import java.io.File;

/**
 * On a background thread, loads theme1.png … themeN.png from the named folder under animationPath
 * into pageCache's pages, showing a progress dialog.
 */
public class ThemeLoadTask extends AsyncTaskCoroutine {

    public ThemeLoadListener listener;
    public Activity activity;
    public String folderName;
    public PageCache pageCache;
    public LoadingDialog progressDialog;
    public File themeDir;
    public int themeCount;

    public ThemeLoadTask(Activity activity, PageCache pageCache, String folderName, ThemeLoadListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.folderName = folderName;
        this.pageCache = pageCache;
        progressDialog = new LoadingDialog();
        progressDialog.initDialog(activity);
        progressDialog.messageText.setText("Loading Themes...");
        themeDir = new File(StorageUtils.animationPath + File.separator + this.folderName);
        if (themeDir.exists()) {
            // The count covers every entry in the folder, so files not named themeN.png still
            // raise the number of names tried.
            themeCount = themeDir.list().length;
        }
    }

    @Override
    public Object doInBackground(Object[] objects) {
        String error = null;
        if (themeDir.exists()) {
            this.pageCache.stopped = true;
            this.pageCache.clear();
            for (int i = 1; i <= themeCount; i++) {
                PageCache cache = this.pageCache;
                String themePath = themeDir.getPath();
                cache.needsReload = true;
                cache.suspended = true;
                // Only the first 60 pages keep a bitmap
                if (cache.pages.size() < 60) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    String imagePath = themePath + File.separator + "theme" + i + ".png";
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                    if (bitmap != null) {
                        cache.pages.add(bitmap);
                    }
                } else {
                    cache.pages.add(null);
                }
                // Progress counts from 1 up to themeCount.
                activity.runOnUiThread(new ThemeLoadRunnable(this, i));
            }
        } else {
            // A missing folder leaves the cache as it was and leads to onFailed.
            error = "File is not exists";
        }
        return error;
    }

    @Override
    public void onPostExecute(Object o) {
        String result = (String) o;
        progressDialog.dismissDialog();
        if (result != null) {
            listener.onFailed();
        } else {
            listener.onLoaded();
        }
    }

    @Override
    public void onPreExecute() {
        progressDialog.showDialog();
    }

    public interface ThemeLoadListener {
        void onLoaded();

        void onFailed();
    }
}
