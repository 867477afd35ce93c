package app.slideshow;

import android.media.MediaPlayer;

/**
 * Background music player: loops the music, records the duration when prepared and provides seek and play/pause.
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener {
    public MediaPlayer player;
    public String path;
    public int volume;
    public boolean prepared;
    public int durationSec;

    /**
     * Remembers <code>filePath</code> and creates a looping player that starts playing once prepared.
     */
    public void load(String filePath) {
        path = filePath;
        volume = 80;
        player = new MediaPlayer();
        player.setVolume(volume, volume);
        player.setLooping(true);
        player.setOnPreparedListener(this);
    }

    /**
     * Pause playback if currently playing.
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Seek to <code>positionSec</code> seconds, wrapped around the track duration, once the player is prepared.
     */
    public void seekTo(float positionSec) {
        // Seeking waits for onPrepared to set the duration. The zero check also keeps the modulo
        // off a track shorter than one whole second.
        if (!prepared || durationSec == 0) return;
        // Wraps within the loop; e.g. a 90 s track and 100.5 s seek to 10.5 s, which is 10500 ms.
        player.seekTo((int)((positionSec % durationSec)*1000));
    }

    /**
     * Resume playback if not already playing.
     */
    public void play() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    /**
     * When prepared, record duration and start playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // getDuration is in ms, and integer division drops the rest, so 2999 ms gives 2.
        durationSec = mp.getDuration() / 1000;
        mp.start();
    }
}
