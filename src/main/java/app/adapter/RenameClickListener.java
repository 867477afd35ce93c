/*
 * Opens a rename dialog for the video at a fixed position. It stores the dialog and its views in
 * adapter fields so that the cancel and confirm listeners it attaches can reach them through this
 * listener.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.free.video.maker.music.slide.maker.R;

import app.gallery.StorageUtils;

public class RenameClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public RenameClickListener(VideoListAdapter videoAdapter, int position) {
        this.adapter = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        // The adapter's context is cast to Activity to get its inflater, so the adapter must be
        // built with an activity context.
        View dialogView = ((Activity) adapter.context).getLayoutInflater().inflate(R.layout.rename_file, null);
        builder.setView(dialogView);
        adapter.renameDialog = builder.create();
        adapter.okButton = dialogView.findViewById(R.id.bt_ok);
        adapter.cancelButton = dialogView.findViewById(R.id.bt_cancle);
        adapter.nameInput = dialogView.findViewById(R.id.txt_rename);
        adapter.renameDialog.show();
        // The input starts with the current file name minus its extension; the confirm step adds
        // ".mp4" back.
        adapter.nameInput.setText(StorageUtils.stripExtension(adapter.videos.get(this.position).fileName));
        this.adapter.cancelButton.setOnClickListener(new RenameCancelListener(this));
        this.adapter.okButton.setOnClickListener(new RenameConfirmListener(this));
    }
}
