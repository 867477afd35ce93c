/*
 * Dialog button handler that finishes the photo editing activity whichever button it is attached
 * to, since the button argument is ignored.
 */
package app.listener;

import android.content.DialogInterface;

import com.video.maker.videomakerpro.EditPhotoActivity;

public class EditPhotoExitListener implements DialogInterface.OnClickListener {
    public final EditPhotoActivity activity;

    public EditPhotoExitListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
