/*
 * Dialog button handler that closes the photo editor and reports RESULT_OK to the activity that
 * started it for a result.
 */
package app.listener;

import android.app.Activity;
import android.content.DialogInterface;

import com.video.maker.videomakerpro.EditPhotoActivity;

public class PhotoExitDialogListener implements DialogInterface.OnClickListener {

    public final EditPhotoActivity activity;

    public PhotoExitDialogListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // RESULT_OK is set before finish so the caller receives it.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
