package app.listener;

import android.media.MediaPlayer;

import com.video.maker.videomakerpro.SelectMusicActitvity;

public class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SelectMusicActitvity activity;
    public final int position;

    public MusicPreparedListener(SelectMusicActitvity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        SelectMusicActitvity act = this.activity;
        // The player starts only after preparation completes, and seekMusic then gets the position
        // captured at construction.
        act.prepared = true;
        act.mediaPlayer.start();
        activity.seekMusic(position);
    }
}
