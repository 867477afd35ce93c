/*
 * Set on the error layout, a click reruns loadMusicList, which shows the loading layout and
 * fetches the track list again.
 */
package app.music.picker;

import android.view.View;

// Retry loading when error occurs
public class RetryClickListener implements View.OnClickListener {
    public final MusicOnlineFragment fragment;

    public RetryClickListener(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) { fragment.loadMusicList(); }
}
