package app.music.picker;

import android.view.View;

public class RemoteStopClickListener implements View.OnClickListener {
    public final MusicOnlineFragment fragment;

    public RemoteStopClickListener(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Swaps back to the play icon (playButton) and pauses the shared player.
     */
    @Override public void onClick(View v) {
        fragment.pauseButton.setVisibility(View.GONE);
        fragment.playButton.setVisibility(View.VISIBLE);
        fragment.selectActivity.pauseMusic();
    }
}
