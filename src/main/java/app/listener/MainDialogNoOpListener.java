/*
 * Dialog button listener for the main screen; the constructor ignores its argument and a click
 * does nothing.
 */
package app.listener;

import android.content.DialogInterface;

import com.video.maker.videomakerpro.MainActivity;

public class MainDialogNoOpListener implements DialogInterface.OnClickListener {

    public MainDialogNoOpListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
    }
}
