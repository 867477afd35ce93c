package app.listener;

import android.media.MediaPlayer;

import com.video.maker.videomakerpro.SelectMusicActitvity;

public class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SelectMusicActitvity activity;
    public final int startMillis;

    public MusicPreparedListener(SelectMusicActitvity activity, int startMillis) {
        this.activity = activity;
        this.startMillis = startMillis;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The player starts only after preparation completes, and seekMusic then gets the start
        // offset captured at construction.
        activity.prepared = true;
        activity.mediaPlayer.start();
        activity.seekMusic(startMillis);
    }
}
