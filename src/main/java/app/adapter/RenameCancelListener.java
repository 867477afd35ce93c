/*
 * Closes the rename dialog on cancel, reaching it through the adapter field that
 * RenameClickListener set when it built the dialog; no file is touched.
 */
package app.adapter;

import android.view.View;

public class RenameCancelListener implements View.OnClickListener {
    public final RenameClickListener clickListener;

    public RenameCancelListener(RenameClickListener renameClickListener) {
        this.clickListener = renameClickListener;
    }

    @Override
    public void onClick(View view) {
        this.clickListener.adapter.renameDialog.dismiss();
    }
}
