/*
 * Holds the image query columns, the folder and photo records GalleryLoader builds from them, and
 * the static listener it notifies when loading ends.
 */
package app.gallery;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MediaStoreModel {
    /**
     * Read by GalleryLoader on the main thread; while it is null, loaded albums are not published.
     */
    public static GalleryListener listener = null;
    public static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION};

    public static class PhotoFolder {
        public PhotoItem cover;
        public String name;
        public ArrayList<PhotoItem> photos = new ArrayList<>();

        /**
         * bucketId is not stored; cover is the photo the folder was created with.
         */
        public PhotoFolder(int bucketId, String bucketName, PhotoItem photoItem) {
            this.name = bucketName;
            this.cover = photoItem;
        }
    }

    public static class PhotoItem {
        public String thumbPath;
        public int id;
        public int orientation;

        /**
         * thumbPath holds the DATA file path, and uri appends id to the external images URI;
         * bucketId and dateTaken are dropped.
         */
        public PhotoItem(int bucketId, int id, long dateTaken, String path, int orientation) {
            this.id = id;
            this.orientation = orientation;
            this.thumbPath = path;
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        public Uri uri;

    }

    public interface GalleryListener {
    }

}
