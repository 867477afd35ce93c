/*
 * When run, scrolls the gallery activity's scroller to its right end with fullScroll(FOCUS_RIGHT);
 * as a Runnable it can be posted to run later.
 */
package app.listener;

import android.view.View;

import com.video.maker.videomakerpro.GalleryActivity;

public class GalleryScrollToEndRunnable implements Runnable {
    public final GalleryActivity activity;

    public GalleryScrollToEndRunnable(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scroller.fullScroll(View.FOCUS_RIGHT);
    }
}
