/*
 * Keeps the photo editor for the photo theme adapter callback and declares no methods of its own.
 */
package app.listener;

import app.adapter.PhotoThemeAdapter;
import com.video.maker.videomakerpro.EditPhotoActivity;

public class PhotoOptionHolder implements PhotoThemeAdapter.PhotoThemeAdapterListener {

    public final EditPhotoActivity activity;

    public PhotoOptionHolder(EditPhotoActivity activity) {
        this.activity = activity;
    }

}
