/*
 * Toggles preview playback on click and switches the screen between playing and editing. While
 * playing, the play button and root layout are hidden, sticker editing is off and the music plays.
 * When paused, each of these is reversed.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.AddStickerVideoActivity;
import com.video.maker.videomakerpro.viewcustom.PreviewVideo;

public class AddStickerPlayToggleListener implements View.OnClickListener {
    public final AddStickerVideoActivity activity;

    public AddStickerPlayToggleListener(AddStickerVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreviewVideo previewVideo = activity.previewVideo;
        previewVideo.setPlaying(!previewVideo.playing);

        // The playing flag is read again after setPlaying, so the branch follows the preview's new
        // state, not the old one.
        if (activity.previewVideo.playing) {
            activity.playButton.setVisibility(View.GONE);
            activity.rootLayout.setVisibility(View.GONE);
            activity.previewVideo.setEditSticker(false);
            activity.musicPlayer.play();
        } else {
            activity.playButton.setVisibility(View.VISIBLE);
            activity.rootLayout.setVisibility(View.VISIBLE);
            activity.previewVideo.setEditSticker(true);
            activity.musicPlayer.pause();
        }
    }
}
