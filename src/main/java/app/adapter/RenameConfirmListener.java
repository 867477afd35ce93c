/*
 * Handles the rename dialog's OK button. It validates the typed name, checks it against every
 * non-ad video's name, renames the file in the app's video folder, then restarts the activity. The
 * dialog, input and file fields live on the adapter and were set by RenameClickListener before
 * this runs.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.gallery.StorageUtils;
import app.gallery.ToastHelper;
import d.k.a.a.model.VideoClip;

import java.io.File;
import java.util.Iterator;

public class RenameConfirmListener implements View.OnClickListener {
    public final RenameClickListener clickListener;

    public RenameConfirmListener(RenameClickListener renameClickListener) {
        this.clickListener = renameClickListener;
    }

    @Override
    public void onClick(View view) {
        // A blank name shows a toast and leaves the dialog open.
        if (this.clickListener.adapter.nameInput.getText().toString().trim().isEmpty()) {
            ToastHelper.getInstance(this.clickListener.adapter.context).showMessage("Input File Name");
            return;
        }
        VideoListAdapter adapter = this.clickListener.adapter;
        String newName = adapter.nameInput.getText().toString().trim();
        Iterator<VideoClip> it = adapter.videos.iterator();
        boolean nameTaken = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            VideoClip next = it.next();
            // Ad entries are skipped, and names are compared with extensions stripped, so typing
            // clip matches an existing clip.mp4. The video being renamed is included, so keeping
            // its current name is refused.
            if (!next.isAd && StorageUtils.stripExtension(next.fileName).equals(newName)) {
                nameTaken = true;
                break;
            }
        }
        if (nameTaken) {
            ToastHelper.getInstance(this.clickListener.adapter.context).showMessage("The name is already taken. Choose other name.");
            return;
        }
        int position = this.clickListener.position;
        File file = new File(StorageUtils.myVideoPath);
        adapter.oldFile = new File(file, adapter.videos.get(position).fileName);
        // The new file always gets ".mp4", whatever the old extension was.
        adapter.newFile = new File(file, newName + ".mp4");
        // If renameTo fails, the dialog just closes, with no message and the list unchanged.
        if (!adapter.oldFile.renameTo(adapter.newFile)) {
            this.clickListener.adapter.renameDialog.dismiss();
            return;
        }
        this.clickListener.adapter.renameDialog.dismiss();
        // Restart the activity so the list shows the new name
        Intent intent = ((Activity) this.clickListener.adapter.context).getIntent();
        Context context = this.clickListener.adapter.context;
        if (intent != null) {
            context.startActivity(intent);
        }
        ((Activity) this.clickListener.adapter.context).finish();
    }
}
