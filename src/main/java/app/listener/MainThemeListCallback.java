/*
 * Receives a "theme" list fetch, such as the one MainThemeSelectListener starts, and loads the
 * data into the main screen. On an error it falls back to the list cached under "ThemesData", or
 * shows an error if nothing is cached. Both outcomes clear themesLoaded, which lets
 * MainThemeSelectListener accept taps again.
 */
package app.listener;

import android.content.Context;

import app.download.DataFetcher;
import com.video.maker.videomakerpro.MainActivity;

public class MainThemeListCallback implements DataFetcher.DataListener {

    public final MainActivity activity;

    public MainThemeListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String jsonData) {
        MainActivity.loadThemes(this.activity, jsonData);
        this.activity.themesLoaded = false;
    }

    @Override
    public void onError(String error) {
        // Fall back to the last cached theme list
        String cachedData = this.activity.getSharedPreferences("ThemesData", Context.MODE_PRIVATE).getString("ThemesData", "");
        // A missing preference returns the getString default and lands on this error path.
        if (cachedData.isEmpty()) {
            this.activity.showLoadError();
        } else {
            MainActivity.loadThemes(this.activity, cachedData);
        }
        this.activity.themesLoaded = false;
    }
}
