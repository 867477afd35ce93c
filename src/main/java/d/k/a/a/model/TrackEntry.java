package d.k.a.a.model;

/**
 * Either a named asset entry with a selection flag, or an online entry (thumbnail and file URLs).
 */
public class TrackEntry {
    public String entryName;
    public boolean selected;
    public boolean online;
    public String thumbUrl;
    public String fileUrl;

    public TrackEntry(String name, boolean selected) {
        this.entryName = name;
        this.selected = selected;
    }

    public TrackEntry(String thumbUrl, String fileUrl) {
        this.online = true;
        this.thumbUrl = thumbUrl;
        this.fileUrl = fileUrl;
    }
}
