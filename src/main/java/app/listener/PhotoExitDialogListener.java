package app.listener;

import android.content.DialogInterface;

import com.video.maker.videomakerpro.EditPhotoActivity;

public class PhotoExitDialogListener implements DialogInterface.OnClickListener {

    public final EditPhotoActivity activity;

    public PhotoExitDialogListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // -1 is Activity.RESULT_OK. It is set before finish so the caller receives it.
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
