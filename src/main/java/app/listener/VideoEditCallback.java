/*
 * Keeps the video editor for the video theme adapter callback and declares no methods of its own.
 */
package app.listener;

import app.adapter.VideoThemeAdapter;
import com.video.maker.videomakerpro.EditVideoNewActivity;

public class VideoEditCallback implements VideoThemeAdapter.ThemeCallback {

    public final EditVideoNewActivity activity;

    public VideoEditCallback(EditVideoNewActivity activity) {
        this.activity = activity;
    }

}
