package app.music.picker;

import android.view.View;

public class PlaybackProgressTask implements Runnable {
    public final MusicOnlineFragment fragment;

    public PlaybackProgressTask(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reposting first keeps this task ticking every second even after it pauses playback; only
        // removing its callbacks from the handler stops it.
        fragment.handler.postDelayed(this, 1000);

        int currentPosition = fragment.selectActivity.mediaPlayer != null ? fragment.selectActivity.mediaPlayer.getCurrentPosition() : 0;

        // Stop music when preview reaches set length
        if (currentPosition >= fragment.trimEnd * 1000) {

            // A missing player counts as position 0, and this isPlaying check keeps that case from
            // touching the buttons. With trimEnd 15, playback pauses once the position
            // reaches 15000 ms.
            if (fragment.selectActivity.mediaPlayer != null ? fragment.selectActivity.mediaPlayer.isPlaying() : false) {
                fragment.pauseButton.setVisibility(View.GONE);
                fragment.playButton.setVisibility(View.VISIBLE);
                fragment.selectActivity.pauseMusic();
            }
        }
    }
}
