/*
 * Dialog button listener for the video editor; the constructor ignores its argument and a click
 * does nothing.
 */
package app.listener;

import android.content.DialogInterface;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(EditVideoNewActivity editVideoNewActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
    }
}
