package app.listener;

import app.download.DataFetcher;
import app.slideshow.TransitionRenderer;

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
        // Falls back to the JSON cached under "ThemesData". The default is an empty string, which
        // means nothing is cached, so only then is the download error shown.
        String cachedData = activity.getSharedPreferences("ThemesData", 0).getString("ThemesData", "");
        if (cachedData.isEmpty()) {
            EditVideoNewActivity act = activity;
            TransitionRenderer r = EditVideoNewActivity.videoMaker;
            act.showDownloadError();
            return;
        }
        EditVideoNewActivity.loadThemes(activity, cachedData);
    }
}
