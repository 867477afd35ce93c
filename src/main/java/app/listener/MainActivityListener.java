/*
 * Keeps the main screen for the video menu adapter callback and declares no methods of its own.
 */
package app.listener;

import app.adapter.VideoMenuAdapter;
import com.video.maker.videomakerpro.MainActivity;

public class MainActivityListener implements VideoMenuAdapter.VideoMenuCallback {

    public final MainActivity activity;

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }

}
