/*
 * Puts the sticker screen into edit mode when the sticker list reports a new frame, then moves the
 * activity's stored frame, its time label and the preview to that frame.
 */
package app.listener;

import com.video.maker.videomakerpro.AddStickerVideoActivity;

import app.adapter.VideoStickerAdapter;
import app.gallery.AppUtils;

public class AddStickerFrameChangeListener implements VideoStickerAdapter.OnStickerActionListener {
    public final AddStickerVideoActivity activity;

    public AddStickerFrameChangeListener(AddStickerVideoActivity activity) {
        this.activity = activity;
    }

    public void onFrameChanged(int frame) {
        // Edit mode is entered before the frame moves, so the preview is already editable when it
        // jumps.
        activity.enterEditMode();
        activity.currentFrame = frame;
        activity.currentTimeText.setText(AppUtils.formatDuration(frame, 30));
        activity.previewVideo.setCurrentFrame(frame);
    }
}
