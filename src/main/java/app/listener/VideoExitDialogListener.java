/*
 * Dialog button handler that closes the video editor without setting an activity result.
 */
package app.listener;

import android.content.DialogInterface;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class VideoExitDialogListener implements DialogInterface.OnClickListener {

    public final EditVideoNewActivity activity;

    public VideoExitDialogListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        this.activity.finish();
    }
}
