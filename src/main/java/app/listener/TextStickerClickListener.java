/*
 * Handles taps on text stickers in the photo editor. When a fragment is on the back stack, a tap
 * only pops it. Otherwise the first tap selects the sticker and sets textEditing, which a delayed
 * task clears, and a tap that arrives while the flag is set selects the sticker again and opens
 * the text panel.
 */
package app.listener;

import android.os.Handler;
import android.view.View;

import com.video.maker.videomakerpro.EditPhotoActivity;

public class TextStickerClickListener implements View.OnClickListener {

    public final EditPhotoActivity activity;

    public TextStickerClickListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The open fragment is closed first, and the tap neither selects a sticker nor opens
        // anything.
        if (this.activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.activity.getSupportFragmentManager().popBackStack();
            return;
        }
        if (!this.activity.textEditing) {
            EditPhotoActivity photoActivity = this.activity;
            photoActivity.textEditing = true;
            // Handles are hidden before the selection changes.
            photoActivity.hideTextHandles();
            // If no child matches, selectedTextIndex keeps its old value. If several match, the
            // last one wins.
            for (int i = 0; i < this.activity.photoRoot.getChildCount(); i++) {
                // Stickers are matched by view id, so each one needs its own id for the right
                // index to be picked.
                if (this.activity.photoRoot.getChildAt(i).getId() == view.getId()) {
                    this.activity.selectedTextIndex = i;
                }
            }
            // Treat a second tap within 500 ms as a request to open the text panel
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TextStickerClickListener.this.activity.textEditing = false;
                }
            }, 500);
            return;
        }
        // Each child whose id matches calls showTextPanel, so duplicate ids would open the panel
        // more than once.
        for (int i2 = 0; i2 < this.activity.photoRoot.getChildCount(); i2++) {
            if (this.activity.photoRoot.getChildAt(i2).getId() == view.getId()) {
                EditPhotoActivity selectedActivity = this.activity;
                selectedActivity.selectedTextIndex = i2;
                selectedActivity.showTextPanel();
            }
        }
    }
}
