/*
 * Gallery listener tied to one AlbumGalleryFragment, which installs it in
 * MediaStoreModel.listener.
 */
package app.music.picker;

import app.gallery.MediaStoreModel;

public class PhotoPickerCallback implements MediaStoreModel.GalleryListener {
    public final AlbumGalleryFragment gallery;

    public PhotoPickerCallback(AlbumGalleryFragment gallery) {
        this.gallery = gallery;
    }

}
