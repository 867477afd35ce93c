package d.k.a.a.model;

/**
 * The full constructors differ only in thumbnail; the boolean one leaves path, name and type null.
 */
public class VideoClip {
    public String path;
    public String name, mimeType;
    public long length;
    public String thumbnail;
    public boolean isAd;

    public VideoClip(String p, String n, String type, long len) {
        this.path = p;
        this.name = n;
        this.mimeType = type;
        this.length = len;
    }

    public VideoClip(boolean mute) {
        this.isAd = mute;
    }

    public VideoClip(String p, String n, String type, long len, String thumb) {
        this.path = p;
        this.name = n;
        this.mimeType = type;
        this.thumbnail = thumb;
        this.length = len;
    }
}
