package app.music.picker;

import android.media.MediaPlayer;
import android.view.View;

import app.listener.MusicPreparedListener;

import com.video.maker.videomakerpro.SelectMusicActitvity;

import java.io.IOException;

/**
 * Starts a preview of a downloaded online track from the trim start.
 */
public class RemotePlayClickListener implements View.OnClickListener {
    public final MusicOnlineFragment fragment;
    public final int position;

    public RemotePlayClickListener(MusicOnlineFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override public void onClick(View v) {
        fragment.playButton.setVisibility(View.GONE);
        fragment.pauseButton.setVisibility(View.VISIBLE);
        // trimStart is in seconds, while the player works in milliseconds, e.g. 12 gives 12000.
        int startMillis = fragment.trimStart * 1000;
        // path holds the local file path set after download.
        String path = fragment.musicItems.get(position).path;
        SelectMusicActitvity activity = fragment.selectActivity;
        activity.isPaused = false;
        MediaPlayer current = activity.mediaPlayer;
        // Replace an existing player; playback starts at the trim start once prepared
        if (current != null) {
            // A player that is still playing is paused; the old player, playing or not, is
            // released and dropped before a new one takes its place.
            if (current.isPlaying()) {
                activity.mediaPlayer.pause();
            }
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
            MediaPlayer player = activity.mediaPlayer = new MediaPlayer();
            try {
                player.setDataSource(path);
                activity.mediaPlayer.setOnPreparedListener(new MusicPreparedListener(activity, startMillis));
                // Prepares synchronously on the UI thread. The prepared listener receives the
                // start offset.
                activity.mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
