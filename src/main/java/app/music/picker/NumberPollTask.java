/*
 * Copies the stored "number" preference, or 0 if absent, into fragment.selectedCount and reposts
 * itself every 1000 ms.
 */
package app.music.picker;

public class NumberPollTask implements Runnable {
    public final AlbumPhotosFragment fragment;

    public NumberPollTask(AlbumPhotosFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        fragment.selectedCount = fragment.prefs.getInt("number", 0);
        fragment.handler.postDelayed(this, 1000);
    }
}
