package d.k.a.a.model;

import android.graphics.Typeface;

import java.io.File;

/**
 * Built-in fonts carry a Typeface; file fonts carry a name and path.
 */
public class FontItem {
    public String fileName;
    public String filePath;
    public boolean builtIn;
    public Typeface typeface;
    public boolean bold;
    public boolean italic;
    public String fileExtension;

    public FontItem(boolean isItalic) {
        this.italic = isItalic;
    }

    public FontItem(String name, String path) {
        this.fileName = name;
        this.filePath = path;
        this.builtIn = false;
        // The path must contain File.separator, or substring(-1) throws. "/f/a.ttf" gives
        // "/a.ttf".
        this.fileExtension = path.substring(path.lastIndexOf(File.separator));
    }

    public FontItem(Typeface typeface) {
        this.typeface = typeface;
        this.builtIn = true;
    }
}
