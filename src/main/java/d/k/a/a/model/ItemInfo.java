package d.k.a.a.model;

/**
 * Each constructor sets one field; the rest stay null or 0.
 */
public class ItemInfo {
    public String label;
    public int count;
    public String source;
    public String path;

    public ItemInfo(String src) {
        this.source = src;
    }

    public ItemInfo(int cnt) {
        this.count = cnt;
    }
}
