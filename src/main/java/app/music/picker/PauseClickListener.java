/*
 * Pause button of the local trim sheet: it swaps the pause icon back to the play icon and pauses
 * the host activity's shared player.
 */
package app.music.picker;

import android.view.View;

public class PauseClickListener implements View.OnClickListener {
    public final MusicPickerFragment fragment;

    public PauseClickListener(MusicPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        fragment.pauseButton.setVisibility(View.GONE);
        fragment.playButton.setVisibility(View.VISIBLE);
        fragment.activity.pauseMusic();
    }
}
