/*
 * Checks once a second whether preview playback has reached the trim end and, if so, pauses it and
 * shows the play icon again.
 */
package app.music.picker;

import android.view.View;

public class PlaybackProgressRunnable implements Runnable {
    public final MusicPickerFragment fragment;

    public PlaybackProgressRunnable(MusicPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        // Reposts itself before the check, so the loop continues every second whatever the outcome
        // below.
        fragment.handler.postDelayed(this, 1000);
        // Pauses only when a player exists, is playing, and its position in ms has reached trimEnd
        // × 1000; for example, trimEnd 60 stops at 60000 ms.
        if ((fragment.activity.mediaPlayer != null ? fragment.activity.mediaPlayer.getCurrentPosition() : 0) >= fragment.trimEnd * 1000) {
            if (fragment.activity.mediaPlayer != null ? fragment.activity.mediaPlayer.isPlaying() : false) {
                fragment.pauseButton.setVisibility(View.GONE);
                fragment.playButton.setVisibility(View.VISIBLE);
                fragment.activity.pauseMusic();
            }
        }
    }
}
