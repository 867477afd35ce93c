package app.listener;

import android.view.View;

import app.sticker.ThemeLoadTask;

import com.video.maker.videomakerpro.EditVideoNewActivity;

/**
 * Reacts to theme loading for the edit screen by clearing the suspended flag; a finished load also
 * restarts playback.
 */
public class EditPlaybackListener implements ThemeLoadTask.ThemeLoadListener {
    public final EditVideoNewActivity activity;

    public EditPlaybackListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed() {
        activity.pageCache.suspended = false;
    }

    @Override
    public void onLoaded() {
        // Once loaded, playback restarts from the first frame, with the seek bar at 0, the preview
        // playing and the play button hidden.
        EditVideoNewActivity act = activity;
        act.pageCache.suspended = false;
        act.currentFrame = 0;
        act.pageCache.stopped = false;
        act.videoSeekBar.setProgress(0);
        activity.previewVideo.setPlaying(true);
        activity.playButton.setVisibility(View.GONE);
        activity.resetPlayback();
    }
}
