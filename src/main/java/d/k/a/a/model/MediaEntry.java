package d.k.a.a.model;

/**
 * Stores the four strings exactly as passed.
 */
public class MediaEntry {
    public String sourcePath;
    public String targetPath;
    public String mimeType;
    public String thumbnailPath;

    public MediaEntry(String srcPath, String dstPath, String type, String thumb) {
        this.sourcePath = srcPath;
        this.targetPath = dstPath;
        this.mimeType = type;
        this.thumbnailPath = thumb;
    }
}
