package d.k.a.a.model;

import android.graphics.Typeface;

import java.io.File;

/**
 * Built-in fonts carry a Typeface; fonts to download carry their thumbnail and file URLs.
 */
public class FontItem {
    public String thumbUrl;
    public String fileUrl;
    public boolean builtIn;
    public Typeface typeface;
    public boolean loading;
    public boolean moreItem;
    public String fileName;

    public FontItem(boolean moreItem) {
        this.moreItem = moreItem;
    }

    public FontItem(String thumbUrl, String fileUrl) {
        this.thumbUrl = thumbUrl;
        this.fileUrl = fileUrl;
        this.builtIn = false;
        // The URL must contain File.separator, or substring(-1) throws. "/f/a.ttf" gives
        // "/a.ttf".
        this.fileName = fileUrl.substring(fileUrl.lastIndexOf(File.separator));
    }

    public FontItem(Typeface typeface) {
        this.typeface = typeface;
        this.builtIn = true;
    }
}
