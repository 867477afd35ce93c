/*
 * Holds the edit activity as an ImageLoadTask listener; the class body adds no callback code of
 * its own.
 */
package app.listener;

import app.sticker.ImageLoadTask;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class EditEventListener implements ImageLoadTask.ImageLoadListener {
    public final EditVideoNewActivity activity;

    public EditEventListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

}
