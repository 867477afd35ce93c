/*
 * Handles a tap on a photo thumbnail by reading and updating the editor activity's selection state
 * through the adapter's callback. With unsaved changes, a tap on another photo goes to
 * confirmDiscard instead of switching.
 */
package app.adapter;

import android.view.View;

import com.video.maker.videomakerpro.EditPhotoActivity;

import app.listener.EditPhotoCallback;

/**
 * Click on a photo thumbnail in the photo editor. It is ignored while a panel is open.
 */
public class PhotoClickListener implements View.OnClickListener {
    public final PhotoThumbAdapter adapter;
    public final int position;

    public PhotoClickListener(PhotoThumbAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's listener must be an EditPhotoCallback, or this cast throws
        // ClassCastException.
        EditPhotoCallback callback = (EditPhotoCallback) this.adapter.listener;
        EditPhotoActivity activity = callback.activity;
        if (activity.touchActive) {
            if (activity.saved) {
                activity.photoPath = activity.photoList.get(position).path;
                // loadPhoto runs while selectedIndex still holds the previous position; only
                // photoPath has changed at that point.
                callback.activity.loadPhoto();
                callback.activity.selectedIndex = position;
                // Exactly one item, the tapped one, ends up enabled.
                for (int i = 0; i < callback.activity.photoList.size(); i++) {
                    EditPhotoActivity editActivity = callback.activity;
                    if (i == editActivity.selectedIndex) {
                        editActivity.photoList.get(i).enabled = true;
                    } else {
                        editActivity.photoList.get(i).enabled = false;
                    }
                }
                callback.activity.thumbAdapter.notifyDataSetChanged();
            } else if (position != activity.selectedIndex) {
                activity.confirmDiscard(position);
            }
        }
    }
}
