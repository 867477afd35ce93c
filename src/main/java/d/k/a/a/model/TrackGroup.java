/*
 * Titled group of TrackEntry items; the tracks list starts empty and is public.
 */
package d.k.a.a.model;

import java.util.ArrayList;

public class TrackGroup {
    public ArrayList<TrackEntry> tracks = new ArrayList<>();
    public String title;

    public TrackGroup(boolean video, boolean audio, String title) {
        this.title = title;
    }
}
