package app.listener;

import app.adapter.ThemeAdapter;
import com.video.maker.videomakerpro.EditPhotoActivity;

/**
 * Keeps the photo editor for the theme adapter callback and adds no behaviour of its own.
 */
public class EditPhotoCallback implements ThemeAdapter.ThemeAdapterListener {

    public final EditPhotoActivity activity;

    public EditPhotoCallback(EditPhotoActivity activity) {
        this.activity = activity;
    }

}
