package app.listener;

import app.adapter.AnimationAdapter;
import app.download.DataFetcher;
import app.gallery.ThemePrefs;
import d.k.a.a.model.ThemeConfig;
import app.crypto.CryptoUtils;
import com.video.maker.videomakerpro.MainActivity;

/**
 * Handles a tap on a theme in the main screen's list. A downloaded theme either sets currentName,
 * saves it through ThemePrefs and asks for storage permission, or, when locked, resets the list to
 * the default theme and fetches a fresh one. A theme not yet downloaded opens the download popup
 * with a ThemeDownloadCallback, which ends with the same save and permission request after
 * unpacking. themesLoaded works as a busy flag shared with MainThemeListCallback.
 */
public class MainThemeSelectListener implements AnimationAdapter.AnimationSelectionListener {

    public final MainActivity activity;

    public MainThemeSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int i) {
        // themesLoaded is true while a theme list fetch is running, and taps are ignored until
        // MainThemeListCallback clears it. Positions past the list end are ignored too.
        if (this.activity.themesLoaded || i >= this.activity.themeItems.size()) {
            return;
        }
        if (this.activity.themeItems.get(i).downloaded) {
            // A non-zero iconResId only clears currentName and stops.
            if (this.activity.themeItems.get(i).iconResId != 0) {
                this.activity.currentName = "";
                return;
            } else if (this.activity.themeItems.get(i).locked && !this.activity.themesLoaded) {
                // Clearing the list and setting themesLoaded before the fetch blocks further taps
                // until MainThemeListCallback reports back.
                this.activity.themeItems.clear();
                this.activity.addDefaultTheme();
                this.activity.themesLoaded = true;
                new DataFetcher(this.activity, new MainThemeListCallback(this.activity)).fetchData("theme");
                return;
            } else if (i == 0) {
                if (!this.activity.currentName.equals("theme18")) {
                    this.activity.currentName = "theme18";
                }
            } else if (!this.activity.currentName.equals(CryptoUtils.toThemeName(this.activity.themeItems.get(i).fileUrl))) {
                this.activity.currentName = CryptoUtils.toThemeName(this.activity.themeItems.get(i).fileUrl);
            }
            // The name is saved and permission is requested again even when currentName did not
            // change.
            ThemePrefs.saveFolderTheme(this.activity, this.activity.currentName);
            this.activity.requestStoragePermission();
            return;
        }
        MainActivity mainActivity = this.activity;
        ThemeConfig theme = mainActivity.themeItems.get(i);
        // While the popup is on screen, taps on themes not yet downloaded are ignored, so a second
        // download is not offered from here.
        if (mainActivity.downloadPopup.isShown()) {
            return;
        }
        mainActivity.downloadPopup.showDownloadPopup(mainActivity, theme.thumbUrl, theme.fileUrl, new ThemeDownloadCallback(mainActivity, theme));
    }
}
