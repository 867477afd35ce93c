/*
 * Item with a title and url, shown by either a remote icon URL or an image resource id.
 */
package d.k.a.a.model;

public class ItemInfo {
    public String title;
    public int imageResId;
    public String iconUrl;
    public String url;

    public ItemInfo(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ItemInfo(int imageResId) {
        this.imageResId = imageResId;
    }
}
