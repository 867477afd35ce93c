package app.music.picker;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import app.listener.MusicPreparedListener;

import com.video.maker.videomakerpro.SelectMusicActitvity;

import java.io.IOException;

/**
 * Starts a preview of the tapped track from the trim start on the activity's shared player.
 */
public class PlayClickListener implements View.OnClickListener {
    public final MusicPickerFragment fragment;
    public final int position;

    public PlayClickListener(MusicPickerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override public void onClick(View v) {
        fragment.playButton.setVisibility(View.GONE);
        fragment.pauseButton.setVisibility(View.VISIBLE);
        // trimStart is in seconds, while the player works in milliseconds, e.g. 12 gives 12000.
        int startMillis = fragment.trimStart * 1000;
        SelectMusicActitvity activity = fragment.activity;
        Uri uri = fragment.musicList.get(position).uri;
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
                player.setDataSource(activity, uri);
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
