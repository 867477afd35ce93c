/*
 * Renames the audio file chosen from a MusicListAdapter row to the text typed in the rename
 * dialog. The new file stays in the same directory and always ends in .mp3. Every value is reached
 * through the chain menuListener, moreListener, adapter. MusicMenuItemClickListener must have set
 * the adapter's dialog and renameEditText before this runs. On success the hosting activity
 * restarts so the list is rebuilt. In both outcomes the dialog closes and a toast reports the
 * result.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class ConfirmRenameClickListener implements View.OnClickListener {

    public final MusicMenuItemClickListener menuListener;


    public ConfirmRenameClickListener(MusicMenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View v) {

        String[] words = menuListener.moreListener.adapter.musicItems.get(menuListener.moreListener.position).sourcePath.split("/");

        String sourcePath = menuListener.moreListener.adapter.musicItems.get(menuListener.moreListener.position).sourcePath;
        int lastWordLength = words[words.length - 1].length();
        // Cuts off the last path segment and the slash before it. For "/music/a.mp3" (length 12)
        // the last word has length 5, so substring(0, 12 - 5 - 1) gives "/music". A path with no
        // slash gives an end index of -1 and throws.
        String directory = sourcePath.substring(MusicListAdapter.INITIAL_INDEX, sourcePath.length() - lastWordLength - 1);

        // The old file is rebuilt from the directory and the item's fileName, so fileName must be
        // the last segment of sourcePath.
        menuListener.moreListener.adapter.originalFile = new File(directory, menuListener.moreListener.adapter.musicItems.get(menuListener.moreListener.position).fileName);

        // ".mp3" is appended whatever the original extension was.
        menuListener.moreListener.adapter.renamedFile = new File(directory, menuListener.moreListener.adapter.renameEditText.getText() + ".mp3");

        if (menuListener.moreListener.adapter.originalFile.renameTo(menuListener.moreListener.adapter.renamedFile)) {
            menuListener.moreListener.adapter.dialog.dismiss();
            // Starting the activity's own intent and finishing this instance reloads the list from
            // disk; context must be an Activity or the cast throws.
            Intent intent = ((Activity) menuListener.moreListener.adapter.context).getIntent();
            menuListener.moreListener.adapter.context.startActivity(intent);
            ((Activity) menuListener.moreListener.adapter.context).finish();
            Toast.makeText(menuListener.moreListener.adapter.context, "Sucess", Toast.LENGTH_LONG).show();
        } else {
            menuListener.moreListener.adapter.dialog.dismiss();
            Toast.makeText(menuListener.moreListener.adapter.context, "Faile", Toast.LENGTH_LONG).show();
        }
    }

}
