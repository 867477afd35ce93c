/*
 * Passes fetched theme JSON to the edit screen's loadThemes. On a fetch error it falls back to the
 * copy saved in the ThemesData preferences.
 */
package app.listener;

import android.content.Context;

import app.download.DataFetcher;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class ThemesDataLoadListener implements DataFetcher.DataListener {
    public final EditVideoNewActivity activity;

    public ThemesDataLoadListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String jsonData) {
        EditVideoNewActivity.loadThemes(activity, jsonData);
    }

    @Override
    public void onError(String error) {
        String cachedData = activity.getSharedPreferences("ThemesData", Context.MODE_PRIVATE).getString("ThemesData", "");
        // An empty string means no copy was saved, so the download error is shown and no themes
        // are loaded.
        if (cachedData.isEmpty()) {
            activity.showDownloadError();
            return;
        }
        EditVideoNewActivity.loadThemes(activity, cachedData);
    }
}
