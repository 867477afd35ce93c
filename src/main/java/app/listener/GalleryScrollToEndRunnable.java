package app.listener;

import com.video.maker.videomakerpro.GalleryActivity;

public class GalleryScrollToEndRunnable implements Runnable {
    public final GalleryActivity activity;

    public GalleryScrollToEndRunnable(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 66 is View.FOCUS_RIGHT, so this scrolls to the right end.
        activity.scroller.fullScroll(66);
    }
}
