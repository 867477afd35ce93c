package app.listener;

import app.adapter.PhotoThumbAdapter;
import com.video.maker.videomakerpro.EditPhotoActivity;

/**
 * Keeps the photo editor for the photo thumbnail adapter callback and adds no behaviour of its own.
 */
public class EditPhotoCallback implements PhotoThumbAdapter.PhotoThumbListener {

    public final EditPhotoActivity activity;

    public EditPhotoCallback(EditPhotoActivity activity) {
        this.activity = activity;
    }

}
