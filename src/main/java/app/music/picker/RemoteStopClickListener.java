package app.music.picker;

import android.view.View;

public class RemoteStopClickListener implements View.OnClickListener {
    public final MusicOnlineFragment fragment;

    public RemoteStopClickListener(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Swaps back to the play icon (stopButton) and pauses the shared player.
     */
    @Override public void onClick(View v) {
        fragment.previewButton.setVisibility(View.GONE);
        fragment.stopButton.setVisibility(View.VISIBLE);
        fragment.selectActivity.pauseMusic();
    }
}
