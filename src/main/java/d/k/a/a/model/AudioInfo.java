/*
 * Audio track record with title, path, Uri, duration and selection flag; both constructors leave
 * every field default.
 */
package d.k.a.a.model;

import android.net.Uri;

public class AudioInfo {
    public String title;
    public String path;
    public Uri uri;
    public int duration;
    public boolean selected;

    public AudioInfo() {
    }

    public AudioInfo(boolean ignored) {
    }
}
