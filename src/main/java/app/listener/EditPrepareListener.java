package app.listener;

import android.view.View;

import app.ads.AdManager;
import app.data.MessageToast;
import app.sticker.ThemeLoadTask;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class EditPrepareListener implements ThemeLoadTask.ThemeLoadListener {
    public final EditVideoNewActivity activity;

    public EditPrepareListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        // Resets playback to frame 0 and starts the preview before showing the message.
        EditVideoNewActivity act = activity;
        act.playbackState.suspended = false;
        act.currentFrame = 0;
        act.playbackState.stopped = false;
        act.videoSeekBar.setProgress(0);
        activity.previewVideo.setPlaying(true);
        activity.playButton.setVisibility(View.GONE);
        // MessageToast is created lazily and then kept as a shared instance.
        if (MessageToast.instance == null) {
            MessageToast.instance = new MessageToast(activity);
        }
        MessageToast.instance.showToast("Prepare Data Fail.Try again!");
    }

    @Override
    public void onFailed() {
        EditVideoNewActivity act = activity;
        act.playbackState.suspended = false;
        act.currentFrame = 0;
        act.playbackState.stopped = false;
        // Playback state is reset before the interstitial, and EditResumeListener is passed to it
        // as the callback.
        EditResumeListener listener = new EditResumeListener(act);
        AdManager adManager = act.adManager;
        adManager.showInterstitial(listener);
    }
}
