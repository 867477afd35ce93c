/*
 * Runs off the main thread to read every image in the device's shared media store, newest first.
 * It groups them into an "AllPhotos" folder plus one folder per storage bucket, with the camera
 * bucket moved to the front. The finished list is handed to the main thread, which rebuilds
 * AlbumGalleryFragment.albums with an overlay row before every five folders and refreshes the
 * picker's adapter. Results go only to the static MediaStoreModel.listener, which must be a
 * PhotoPickerCallback when set.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.video.maker.videomakerpro.MyApplication;

import d.k.a.a.model.AlbumRow;
import app.music.picker.AlbumGalleryFragment;
import app.music.picker.PhotoPickerCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryLoader implements Runnable {
    public final Context context;

    public GalleryLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        // folders keeps display order, while folderHashMap finds the folder already made for a
        // bucket id, so each bucket gets exactly one folder.
        final ArrayList<MediaStoreModel.PhotoFolder> folders = new ArrayList<>();
        HashMap<Integer, MediaStoreModel.PhotoFolder> folderHashMap = new HashMap<>();

        // Photos whose path begins with the DCIM Camera directory identify the camera bucket.
        String cameraFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
        this.context.getContentResolver();
        MediaStoreModel.PhotoFolder allPhotoFolder = null;
        Integer cameraId = null;
        Cursor cursor = null;
        try {
            // Sorted by date taken, descending, so each folder's cover, the first photo seen for
            // it, is its newest.
            cursor = MediaStore.Images.Media.query(MyApplication.appContext.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStoreModel.PROJECTION, "", null, "datetaken DESC");

            if (cursor != null) {
                int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int bucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

                int picId;
                int picBucketId;
                String picBucketName;
                String picPath;
                long picDate;
                int picOrientation;

                while (cursor.moveToNext()) {
                    picId = cursor.getInt(pathColumn);
                    picBucketId = cursor.getInt(bucketId);
                    picBucketName = cursor.getString(bucketName);
                    picPath = cursor.getString(dataColumn);
                    picDate = cursor.getLong(dateColumn);
                    picOrientation = cursor.getInt(orientationColumn);

                    // Rows without a file path are skipped and land in no folder.
                    if (picPath == null || picPath.length() == 0)
                        continue;

                    MediaStoreModel.PhotoItem photoEntry = new MediaStoreModel.PhotoItem(picBucketId, picId, picDate, picPath, picOrientation);
                    // AllPhotos is created on the first usable row and holds every photo; if the
                    // cursor has no usable row, it is never created.
                    if (allPhotoFolder == null) {
                        allPhotoFolder = new MediaStoreModel.PhotoFolder(0, "AllPhotos", photoEntry);
                        folders.add(0, allPhotoFolder);
                    }
                    allPhotoFolder.photos.add(photoEntry);

                    MediaStoreModel.PhotoFolder photoFolder = folderHashMap.get(picBucketId);
                    if (photoFolder == null) {
                        photoFolder = new MediaStoreModel.PhotoFolder(picBucketId, picBucketName, photoEntry);
                        folderHashMap.put(picBucketId, photoFolder);
                        // the first camera folder found is moved to the top of the list
                        if (cameraId == null && cameraFolder != null && picPath.startsWith(cameraFolder)) {
                            cameraId = picBucketId;
                            folders.add(0, photoFolder);
                        } else {
                            folders.add(photoFolder);
                        }
                    }
                    photoFolder.photos.add(photoEntry);
                }
            }
        } catch (Exception e2) {
            // A query failure is only logged; the folders gathered so far are still posted below.
            Log.e("tmessages", e2.toString());
        } finally {
            // Closed in finally, so the cursor is released whether the loop ends normally or
            // throws.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e3) {
                    Log.e("tmessages", e3.toString());
                }
            }
        }

        // The albums list and the adapter are touched only on the main thread, so this update is
        // posted through the application's main handler.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final MediaStoreModel.GalleryListener galleryListener = MediaStoreModel.listener;
                if (galleryListener != null) {
                    final ArrayList<MediaStoreModel.PhotoFolder> finalLocalAlbumsSorted = folders;
                    final PhotoPickerCallback photoPickerCallback = (PhotoPickerCallback) galleryListener;

                    // albums is cleared first, so each run replaces the list rather than adding to
                    // it.
                    AlbumGalleryFragment.albums.clear();
                    for (MediaStoreModel.PhotoFolder photoFolder : finalLocalAlbumsSorted) {
                        AlbumGalleryFragment.albums.add(new AlbumRow(photoFolder));
                    }
                    if (AlbumGalleryFragment.albums != null && !AlbumGalleryFragment.albums.isEmpty()) {
                        // size() grows as overlays go in, so they land at indices 0, 6, 12 and so
                        // on; e.g. 10 folders give overlays at 0 and 6, each followed by five
                        // folders, 12 rows in all.
                        for (int j = 0; j < AlbumGalleryFragment.albums.size(); j++) {
                            if (j % 6 == 0) {
                                AlbumRow overlay = new AlbumRow(true);
                                AlbumGalleryFragment.albums.add(j, overlay);
                            }
                        }
                    }
                    RecyclerView.Adapter adapter = photoPickerCallback.gallery.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        MyApplication.mainHandler.post(task);
    }
}
