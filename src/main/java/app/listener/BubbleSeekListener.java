package app.listener;

import com.video.maker.videomakerpro.EditVideoNewActivity;
import com.xw.repo.BubbleSeekBar;

/**
 * Keeps the video editor for the seek bar callback and adds no behaviour of its own.
 */
public class BubbleSeekListener implements BubbleSeekBar.OnProgressChangedListener {

    public final EditVideoNewActivity activity;

    public BubbleSeekListener(EditVideoNewActivity activity) {
        this.activity = activity;
    }

}
