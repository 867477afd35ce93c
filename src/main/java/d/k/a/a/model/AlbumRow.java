/*
 * A gallery album row, either an ad slot or a photo folder, depending on the constructor used.
 */
package d.k.a.a.model;

import app.gallery.MediaStoreModel;

public class AlbumRow {
    public boolean isAd;
    public MediaStoreModel.PhotoFolder folder;

    public AlbumRow(MediaStoreModel.PhotoFolder folder) {
        this.folder = folder;
    }

    public AlbumRow(boolean isAd) {
        this.isAd = isAd;
    }
}
