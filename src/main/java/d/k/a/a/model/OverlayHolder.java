package d.k.a.a.model;

import app.gallery.MediaStoreModel;

/**
 * Each constructor sets one field; the rest stay null or false.
 */
public class OverlayHolder {
    public boolean visible;
    public MediaStoreModel.PhotoFolder style;

    public OverlayHolder(MediaStoreModel.PhotoFolder f) {
        this.style = f;
    }

    public OverlayHolder(boolean v) {
        this.visible = v;
    }
}
