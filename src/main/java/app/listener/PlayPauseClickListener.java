/*
 * Toggles the edit screen's preview between playing and paused on each click, and keeps the play
 * button and the shared audio player in step with it.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class PlayPauseClickListener implements View.OnClickListener {
    public final EditVideoNewActivity activity;

    public PlayPauseClickListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.previewVideo.setPlaying(!activity.previewVideo.playing);
        EditVideoNewActivity act = activity;
        // This reads the state after the toggle: now playing hides the button and plays audio, now
        // paused shows it and pauses audio.
        if (act.previewVideo.playing) {
            act.playButton.setVisibility(View.GONE);
            EditVideoNewActivity.audioPlayer.play();
        } else {
            act.playButton.setVisibility(View.VISIBLE);
            EditVideoNewActivity.audioPlayer.pause();
        }
    }
}
