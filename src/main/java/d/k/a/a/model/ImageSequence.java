/*
 * Describes a numbered PNG frame sequence; set both prefixes and the frame range before calling
 * buildPaths.
 */
package d.k.a.a.model;

import java.util.ArrayList;

public class ImageSequence {
    public String thumbUrl;
    public String pathPrefix;
    public String namePrefix;
    public boolean selected;

    public int startFrame;
    public int endFrame;

    public ArrayList<String> imageNames = new ArrayList<>();
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Adds one name and one path per frame from startFrame to endFrame inclusive, e.g. prefix "a",
     * frames 1 to 3 give a1.png, a2.png, a3.png; the lists are appended to, not cleared, and
     * endFrame below startFrame adds nothing.
     */
    public void buildPaths() {
        for (int i = startFrame; i <= endFrame; i++) {
            imageNames.add(namePrefix + i + ".png");
            imagePaths.add(pathPrefix + i + ".png");
        }
    }
}
