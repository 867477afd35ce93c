/*
 * Asks the user to confirm deleting the video at a fixed list position. A yes answer hands off to
 * DeleteConfirmListener, which reads this listener's adapter and position.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.free.video.maker.music.slide.maker.R;

public class DeleteClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public DeleteClickListener(VideoListAdapter videoAdapter, int position) {
        this.adapter = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The negative button's handler is empty, because an AlertDialog closes itself after
        // either button is pressed.
        new AlertDialog.Builder(this.adapter.context).setTitle(R.string.confirm).setMessage(R.string.delete_mgs).setPositiveButton(R.string.btn_yes, new DeleteConfirmListener(this)).setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        }).show();
    }
}
