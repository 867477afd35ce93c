package app.listener;

import android.content.Intent;

import app.init.callback.ResultCallback;

import com.video.maker.videomakerpro.CreateVideoProgressActivity;
import com.video.maker.videomakerpro.EditVideoNewActivity;

/**
 * Runs when the interstitial shown after "Done" closes: opens the render screen with the music
 * path ("" for none), the video length in frames and the music length in milliseconds.
 */
public class StartRenderCallback implements ResultCallback {
    public final EditVideoNewActivity activity;

    public StartRenderCallback(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        Intent intent = new Intent(activity, CreateVideoProgressActivity.class);
        intent.putExtra("audioPath", activity.audioPath);
        intent.putExtra("totalFrame", activity.totalFrames);
        intent.putExtra("audioDuration", EditVideoNewActivity.audioPlayer.durationSec * 1000);
        activity.startActivity(intent);
    }
}
