/*
 * Dialog button handler whose click changes no state in the app.
 */
package app.listener;

import android.content.DialogInterface;

import com.video.maker.videomakerpro.ViewVideoActivity;

public class ViewVideoDismissListener implements DialogInterface.OnClickListener {
    public ViewVideoDismissListener(ViewVideoActivity viewVideoActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss dialog
    }
}
