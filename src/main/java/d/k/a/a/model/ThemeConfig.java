package d.k.a.a.model;

/**
 * Plain settings holder; colorCode is "021" until assigned.
 */
public class ThemeConfig {
    public String folder;
    public boolean enabled;
    public String name;
    public String colorCode = "021";
    public boolean locked;
    public int version;
    public boolean premium;
}
