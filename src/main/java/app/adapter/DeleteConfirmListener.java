/*
 * Runs after the user confirms a delete. It removes the video file from storage, and only if that
 * succeeds does it drop the entry from the adapter's list and redraw it. On failure the list stays
 * as it is and an error toast is shown.
 */
package app.adapter;

import android.content.DialogInterface;

import com.free.video.maker.music.slide.maker.R;

import app.gallery.ToastHelper;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener clickListener;

    public DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.clickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        File file = new File(this.clickListener.adapter.videos.get(this.clickListener.position).filePath);
        // File.delete returns false rather than throwing when the file is missing or cannot be
        // removed.
        if (file.delete()) {
            this.clickListener.adapter.videos.remove(this.clickListener.position);
            this.clickListener.adapter.notifyDataSetChanged();
        } else {
            ToastHelper.getInstance(this.clickListener.adapter.context).showMessage(this.clickListener.adapter.context.getString(R.string.delete_error));
        }
    }
}
