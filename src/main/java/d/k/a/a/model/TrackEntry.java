package d.k.a.a.model;

/**
 * Either a named entry with a selection flag, or a title/subtitle entry with hasTitle true.
 */
public class TrackEntry {
    public String entryName;
    public boolean selected;
    public boolean hasTitle;
    public String titleText;
    public String subtitleText;

    public TrackEntry(String name, boolean selected) {
        this.entryName = name;
        this.selected = selected;
    }

    public TrackEntry(String title, String subtitle) {
        this.hasTitle = true;
        this.titleText = title;
        this.subtitleText = subtitle;
    }
}
