package d.k.a.a.model;

/**
 * The full constructors differ only in displayDate; the boolean one leaves the names and dateKey
 * null.
 */
public class VideoClip {
    public String fileName;
    public String filePath, dateKey;
    public long length;
    public String displayDate;
    public boolean isAd;

    public VideoClip(String fileName, String filePath, String dateKey, long length) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.dateKey = dateKey;
        this.length = length;
    }

    public VideoClip(boolean isAd) {
        this.isAd = isAd;
    }

    public VideoClip(String fileName, String filePath, String dateKey, long length, String displayDate) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.dateKey = dateKey;
        this.displayDate = displayDate;
        this.length = length;
    }
}
