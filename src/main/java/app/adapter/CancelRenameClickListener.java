/*
 * Closes the rename dialog that MusicMenuItemClickListener stored on the shared MusicListAdapter,
 * reaching it through the menu and more-button listeners; nothing on disk changes.
 */
package app.adapter;

import android.view.View;

public class CancelRenameClickListener implements View.OnClickListener {

    public final MusicMenuItemClickListener menuListener;

    public CancelRenameClickListener(MusicMenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View v) {
        menuListener.moreListener.adapter.dialog.dismiss();
    }
}
