package d.k.a.a.model;

/**
 * Plain settings holder; fileUrl is "021" until assigned.
 */
public class ThemeConfig {
    public String title;
    public boolean downloaded;
    public String thumbUrl;
    public String fileUrl = "021";
    public boolean locked;
    public int iconResId;
    public boolean selected;
}
