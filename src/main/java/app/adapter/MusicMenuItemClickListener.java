/*
 * Handles the overflow-menu actions for one music row. Delete removes the file at the item's
 * sourcePath. On success it restarts the hosting activity with its own intent so the list is
 * rebuilt; on failure it shows a toast. Rename builds a dialog and stores it, its two buttons and
 * its edit text on the shared MusicListAdapter. It then hands confirm and cancel to listeners that
 * read those fields back through this object.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.free.video.maker.music.slide.maker.R;

import app.gallery.StorageUtils;

import java.io.File;

public class MusicMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final MusicMoreClickListener moreListener;

    public MusicMenuItemClickListener(MusicMoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete: {
                File file1 = new File(moreListener.adapter.musicItems.get(moreListener.position).sourcePath);
                if (file1.delete()) {
                    // context must be an Activity; the cast throws otherwise.
                    Intent intent = ((Activity) moreListener.adapter.context).getIntent();
                    moreListener.adapter.context.startActivity(intent);
                    ((Activity) moreListener.adapter.context).finish();

                } else {
                    Toast.makeText(moreListener.adapter.context, "Faile", Toast.LENGTH_LONG).show();
                }

                break;
            }
            case R.id.menu_rename:

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(moreListener.adapter.context);
                LayoutInflater inflater = ((Activity) moreListener.adapter.context).getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.rename_file, null);
                alertDialog.setView(dialogView);

                // These fields must be set before either button is tapped, since both button
                // listeners reach them through moreListener.adapter.
                moreListener.adapter.dialog = alertDialog.create();
                moreListener.adapter.okButton = (Button) dialogView.findViewById(R.id.bt_ok);
                moreListener.adapter.cancelButton = (Button) dialogView.findViewById(R.id.bt_cancle);
                moreListener.adapter.renameEditText = (EditText) dialogView.findViewById(R.id.txt_rename);

                moreListener.adapter.dialog.show();

                // The edit text starts with the current name minus its extension;
                // ConfirmRenameClickListener adds .mp3 back.
                moreListener.adapter.renameEditText.setText(StorageUtils.stripExtension(moreListener.adapter.musicItems.get(moreListener.position).fileName));

                moreListener.adapter.cancelButton.setOnClickListener(new CancelRenameClickListener(this));

                moreListener.adapter.okButton.setOnClickListener(new ConfirmRenameClickListener(this));

                break;
            default:
                break;
        }
        // Returns true for every item, including ids that are not handled here.
        return true;
    }
}
