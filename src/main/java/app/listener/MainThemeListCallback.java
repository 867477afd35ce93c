package app.listener;

import app.download.DataFetcher;
import com.video.maker.videomakerpro.MainActivity;

public class MainThemeListCallback implements DataFetcher.DataListener {

    public final MainActivity activity;

    public MainThemeListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String str) {
        MainActivity.loadThemes(this.activity, str);
        // Clearing themesLoaded re-enables taps in MainThemeSelectListener.
        this.activity.themesLoaded = false;
    }

    @Override
    public void onError(String str) {
        // Fall back to the last cached theme list
        String string = this.activity.getSharedPreferences("ThemesData", 0).getString("ThemesData", "");
        // The error is shown only when no cached list exists. The flag below is cleared either
        // way.
        if (string.isEmpty()) {
            this.activity.showLoadError();
        } else {
            MainActivity.loadThemes(this.activity, string);
        }
        this.activity.themesLoaded = false;
    }
}
