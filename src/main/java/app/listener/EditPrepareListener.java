package app.listener;

import android.view.View;

import app.gallery.ToastHelper;
import app.sticker.ThemeLoadTask;

import com.video.maker.videomakerpro.EditVideoNewActivity;

public class EditPrepareListener implements ThemeLoadTask.ThemeLoadListener {
    public final EditVideoNewActivity activity;

    public EditPrepareListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed() {
        // Resets playback to frame 0 and starts the preview before showing the message.
        EditVideoNewActivity act = activity;
        act.pageCache.suspended = false;
        act.currentFrame = 0;
        act.pageCache.stopped = false;
        act.videoSeekBar.setProgress(0);
        activity.previewVideo.setPlaying(true);
        activity.playButton.setVisibility(View.GONE);
        // ToastHelper is created lazily and then kept as a shared instance.
        if (ToastHelper.instance == null) {
            ToastHelper.instance = new ToastHelper(activity);
        }
        ToastHelper.instance.showMessage("Prepare Data Fail.Try again!");
    }

    @Override
    public void onLoaded() {
        EditVideoNewActivity act = activity;
        act.pageCache.suspended = false;
        act.currentFrame = 0;
        act.pageCache.stopped = false;
        // Playback state is reset before the interstitial, and StartRenderCallback is passed to it
        // as the callback.
        act.app.showInterstitial(new StartRenderCallback(act));
    }
}
