/*
 * Record of one media file: source path, file name, details text and modified date, all strings
 * set by the constructor.
 */
package d.k.a.a.model;

public class MediaEntry {
    public String sourcePath;
    public String fileName;
    public String details;
    public String modifiedDate;

    public MediaEntry(String sourcePath, String fileName, String details, String modifiedDate) {
        this.sourcePath = sourcePath;
        this.fileName = fileName;
        this.details = details;
        this.modifiedDate = modifiedDate;
    }
}
