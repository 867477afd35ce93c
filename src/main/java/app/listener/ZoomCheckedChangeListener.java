/*
 * Copies the zoom switch state into the shared renderer's zoomed flag; the constructor keeps no
 * reference.
 */
package app.listener;

import android.widget.CompoundButton;

import app.slideshow.TransitionRenderer;
import com.video.maker.videomakerpro.EditVideoNewActivity;

public class ZoomCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public ZoomCheckedChangeListener(EditVideoNewActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TransitionRenderer renderer = EditVideoNewActivity.videoMaker;
        // videoMaker is static and may not be set yet, in which case the change is dropped and not
        // applied later.
        if (renderer != null) {
            renderer.zoomed = isChecked;
        }
    }
}
