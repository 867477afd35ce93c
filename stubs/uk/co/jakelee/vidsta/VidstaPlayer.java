// Stand-in for Vidsta's VidstaPlayer (the library can't be had): a FrameLayout around a VideoView
// that plays a file or URL, optionally looping and starting by itself. A tap pauses or resumes.
// It has no full-screen mode or button.
package uk.co.jakelee.vidsta;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

public class VidstaPlayer extends FrameLayout {

    private final VideoView videoView;
    private final ImageView playIcon;
    private MediaPlayer mediaPlayer;
    private boolean autoLoop;
    private boolean autoPlay;

    public VidstaPlayer(Context context) {
        this(context, null);
    }

    public VidstaPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VidstaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playIcon = new ImageView(context);
        playIcon.setImageResource(android.R.drawable.ic_media_play);
        addView(playIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            mp.setLooping(autoLoop);
            if (autoPlay) {
                start();
            }
        });
        videoView.setOnCompletionListener(mp -> playIcon.setVisibility(View.VISIBLE));
        setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                playIcon.setVisibility(View.VISIBLE);
            } else {
                start();
            }
        });
    }

    private void start() {
        videoView.start();
        playIcon.setVisibility(View.GONE);
    }

    /** A local file path, a file:// or content:// URI, or an http(s) URL. */
    public void setVideoSource(String source) {
        mediaPlayer = null;
        playIcon.setVisibility(View.VISIBLE);
        if (source.contains("://")) {
            videoView.setVideoURI(Uri.parse(source));
        } else {
            videoView.setVideoPath(source);
        }
    }

    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(autoLoop);
        }
    }

    /** Starts playback once the video is ready, or now if it already is. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && mediaPlayer != null && !videoView.isPlaying()) {
            start();
        }
    }

    /** The player always keeps its place in the layout (the app only turns full screen off). */
    public void setFullScreen(boolean fullScreen) {
    }

    /** This player has no full-screen button, so there is nothing to show or hide. */
    public void setFullScreenButtonVisible(boolean visible) {
    }
}
