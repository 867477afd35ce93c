/*
 * Wraps a dialog that cannot be cancelled and shows a message and a progress bar. initDialog must
 * run first to build it. showDialog and dismissDialog then do nothing if it is already in that
 * state, and setProgress turns the bar from indeterminate to a value on a 0 to 100 scale.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.free.video.maker.music.slide.maker.R;

public class LoadingDialog {

    public Dialog dialog;
    public ProgressBar progressBar;
    public TextView messageText;

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void initDialog(Context context) {
        dialog = new Dialog(context, R.style.MyAlertDialogTheme);
        dialog.setContentView(R.layout.layout_loading_dialog);
        dialog.setCancelable(false);

        messageText = dialog.findViewById(R.id.message);
        progressBar = dialog.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    /**
     * Calling this before initDialog throws, because progressBar is still null.
     */
    public void setProgress(int value) {
        progressBar.setIndeterminate(false);
        progressBar.setProgress(value);
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
