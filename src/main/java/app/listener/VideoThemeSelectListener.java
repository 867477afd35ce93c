/*
 * Handles a tap on a theme in the video editor's list and switches the renderer shared as
 * EditVideoNewActivity.videoMaker. A downloaded theme with a non-zero iconResId clears the
 * selection. A locked one resets the list and refetches it through ThemesDataLoadListener. Any
 * other downloaded theme releases the renderer and starts rendering its folder, unless that folder
 * is already selected. A theme not yet downloaded opens the download popup with a
 * ThemeDownloadHandler.
 */
package app.listener;

import app.adapter.AnimationAdapter;
import app.download.DataFetcher;
import app.crypto.CryptoUtils;
import com.video.maker.videomakerpro.EditVideoNewActivity;

public class VideoThemeSelectListener implements AnimationAdapter.AnimationSelectionListener {

    public final EditVideoNewActivity activity;

    public VideoThemeSelectListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int i) {
        // There is no bounds check, so i must be a valid index into themeItems.
        if (this.activity.themeItems.get(i).downloaded) {
            // A non-zero iconResId releases the renderer and clears the folder without starting new
            // rendering.
            if (this.activity.themeItems.get(i).iconResId != 0) {
                this.activity.selectedFolder = "";
                EditVideoNewActivity.videoMaker.release();
            } else if (this.activity.themeItems.get(i).locked) {
                // No busy flag is set here while the theme fetch runs.
                this.activity.themeItems.clear();
                this.activity.addDefaultThemes();
                EditVideoNewActivity videoActivity = this.activity;
                new DataFetcher(videoActivity, new ThemesDataLoadListener(videoActivity)).fetchData("theme");
            } else {
                // Position 1 maps to the fixed folder "theme18"; tapping it while it is already
                // selected changes nothing.
                if (i == 1) {
                    if (this.activity.selectedFolder.equals("theme18")) {
                        return;
                    }
                    // The renderer is released before the folder changes and rendering starts
                    // again.
                    EditVideoNewActivity.videoMaker.release();
                    this.activity.selectedFolder = "theme18";
                } else if (!this.activity.selectedFolder.equals(CryptoUtils.toThemeName(this.activity.themeItems.get(i).fileUrl))) {
                    EditVideoNewActivity.videoMaker.release();
                    EditVideoNewActivity videoActivity = this.activity;
                    videoActivity.selectedFolder = CryptoUtils.toThemeName(videoActivity.themeItems.get(i).fileUrl);
                    EditVideoNewActivity renderActivity = this.activity;
                    EditVideoNewActivity.startRendering(renderActivity, renderActivity.selectedFolder);
                    return;
                } else {
                    return;
                }
                // Only the position-1 branch reaches this line; the other branches return first.
                EditVideoNewActivity.startRendering(this.activity, "theme18");
            }
        } else if (!this.activity.downloadPopup.isShown()) {
            this.activity.downloadPopup.showDownloadPopup(this.activity, this.activity.themeItems.get(i).thumbUrl, this.activity.themeItems.get(i).fileUrl, new ThemeDownloadHandler(this.activity, this.activity.themeItems.get(i)));
        }
    }
}
