/*
 * Stores the edit screen it is created with; it overrides no CategoryCallback method and does
 * nothing else.
 */
package app.listener;

import app.sticker.ThemeCategoryManager;
import com.video.maker.videomakerpro.EditVideoNewActivity;

public class VideoCategoryCallback implements ThemeCategoryManager.CategoryCallback {

    public final EditVideoNewActivity activity;

    public VideoCategoryCallback(EditVideoNewActivity activity) {
        this.activity = activity;
    }

}
