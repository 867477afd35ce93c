package app.listener;

import app.sticker.ThemeCategoryManager;
import com.video.maker.videomakerpro.EditVideoNewActivity;

public class VideoFilterCallback implements ThemeCategoryManager.CategoryCallback {

    public final EditVideoNewActivity activity;

    public VideoFilterCallback(EditVideoNewActivity activity) {
        this.activity = activity;
    }

}
