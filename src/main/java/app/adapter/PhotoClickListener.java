package app.adapter;

import android.view.View;

import com.video.maker.videomakerpro.EditPhotoActivity;

import app.listener.EditPhotoCallback;

/**
 * Click on a frame cell in the photo editor. It is ignored until the activity sets isLoaded.
 */
public class PhotoClickListener implements View.OnClickListener {
    public final ThemeAdapter adapter;
    public final int position;

    public PhotoClickListener(ThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        EditPhotoCallback callback = (EditPhotoCallback) this.adapter.listener;
        int position = this.position;
        EditPhotoActivity activity = callback.activity;
        if (activity.isLoaded) {
            if (activity.isFrameMode) {
                activity.selectedFrame = null;
                callback.activity.refreshPreview();
                // selectedIndex is set before the loop because the loop compares each entry
                // against it.
                callback.activity.selectedIndex = position;
                for (int i = 0; i < callback.activity.frameList.size(); i++) {
                    EditPhotoActivity editActivity = callback.activity;
                    if (i == editActivity.selectedIndex) {
                        editActivity.frameList.get(i).selected = true;
                    } else {
                        editActivity.frameList.get(i).selected = false;
                    }
                }
                callback.activity.frameAdapter.notifyDataSetChanged();
            } else if (position != activity.selectedIndex) {
                activity.selectFrame(position);
            }
        }
    }
}
