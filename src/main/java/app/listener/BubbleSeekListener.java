package app.listener;

import com.video.maker.videomakerpro.EditVideoNewActivity;
import com.xw.repo.BubbleSeekBar;

/**
 * Duration bar of the video editor: the chosen value becomes the seconds each image shows, and the
 * timeline is rebuilt for it.
 */
public class BubbleSeekListener implements BubbleSeekBar.OnProgressChangedListener {

    public final EditVideoNewActivity activity;

    public BubbleSeekListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        activity.secondsPerImage = progress;
        // updateTimeline restarts the preview at frame 0, so the music restarts with it.
        activity.updateTimeline();
        EditVideoNewActivity.audioPlayer.seekTo(0);
    }
}
