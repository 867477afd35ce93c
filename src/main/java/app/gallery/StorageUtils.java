/*
 * Keeps the app's storage paths and helpers for files and media. Each path is set once, in the
 * static initializer, from a root folder on external storage. The helpers copy streams and assets
 * into those folders, clear a folder's files, read audio length and map image files to MediaStore
 * URIs.
 */
package app.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageUtils {
    public static String animationPath;
    public static File rootInfoFile;
    public static String fontFolderName;
    public static String stickerPath;
    public static String tempBaseImagePath;
    public static String tempImagePath;
    public static String tempAudioPath;
    public static String tempRootPath;
    public static String tempVideoPath;
    public static String myVideoPath;
    public static String musicDownloadPath;
    public static String myMusicPath;
    /**
     * The static block runs after this initializer, so each derived path starts with this value;
     * assigning rootDir later does not update them.
     */
    public static String rootDir = Environment.getExternalStorageDirectory() + File.separator + "VideoMakerPRO";

    static {
        tempImagePath = rootDir + File.separator + ".tempImage";
        tempBaseImagePath = rootDir + File.separator + ".tempBaseImage";
        tempVideoPath = rootDir + File.separator + ".tempVideo";
        // This folder sits inside the temp video folder, so deleteFilesIn on that folder leaves it
        // and its contents in place.
        tempAudioPath = rootDir + File.separator + ".tempVideo/tempAudio";
        tempRootPath = rootDir + File.separator + ".tempRoot";
        stickerPath = rootDir + File.separator + ".sticker";
        myVideoPath = rootDir + File.separator + "MyVideo";
        rootInfoFile = new File(tempRootPath + File.separator + "root.txt");
        myMusicPath = rootDir + File.separator + ".MyMusic";
        animationPath = rootDir + File.separator + ".Animation";
        musicDownloadPath = rootDir + File.separator + ".MusciDownload";
        // A bare folder name, not a path under rootDir like the others.
        fontFolderName = "FONT";
    }

    /**
     * Drops the last four characters, a dot plus three letters: "song.mp3" gives "song", but
     * "a.jpeg" gives "a.", and a string shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String stripExtension(String str) {
        return str.substring(0, str.length() - 4);
    }

    /**
     * Looks the file up in MediaStore by absolute path in the _data column and, on a match,
     * returns the images content URI with that row's _id appended. With no match, an existing file
     * gets a new row holding its path and the insert's URI is returned; a missing file gives null.
     */
    public static Uri getImageUri(Context context, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
        }
        if (cursor != null) cursor.close();
        if (!imageFile.exists()) {
            return null;
        } else {
            ContentValues values = new ContentValues();
            values.put("_data", imagePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * The duration is read in milliseconds. Dividing truncates, so 61999 ms gives 61. A missing
     * duration makes parseLong throw NumberFormatException.
     */
    public static long getAudioDurationSeconds(String audioPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(audioPath);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes only plain files directly inside the folder; subfolders and their contents stay. A
     * path that doesn't exist or can't be listed is left alone.
     */
    public static void deleteFilesIn(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : dir.listFiles()) {
                    if (!file.isDirectory()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * The output is always named "music.<extension>", so each call overwrites the previous file.
     * The folder is created if needed. Both streams are closed, on errors too.
     */
    public static String writeMusicStream(InputStream is, String extension, String folderPath) {
        String outputPath = folderPath + File.separator + "music." + extension;
        File folder = new File(folderPath);
        if (!folder.exists()) folder.mkdirs();
        try (InputStream in = is; OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int bytesRead = is.read(buffer);
                if (bytesRead != -1) {
                    out.write(buffer, 0, bytesRead);
                } else {
                    is.close();
                    out.flush();
                    out.close();
                    return outputPath;
                }
            }
        } catch (FileNotFoundException e) {
            Log.e("///////// ", e.getMessage());
            // Failures are only logged and the same path is returned, so the return value alone
            // doesn't show whether the file was written in full.
            return outputPath;
        } catch (Exception e2) {
            Log.e("///////// ", e2.getMessage());
            return outputPath;
        }
    }

    /**
     * Copies an asset into the theme18 folder under animationPath, named after theme, and returns
     * theme whether or not the copy worked. The folder is not created here, so if it is missing
     * FileOutputStream throws and nothing is copied.
     */
    public static String copyAssetEffect(Context context, String fileName, String theme) {
        AssetManager assets = context.getAssets();
        try {
            InputStream in = assets.open(fileName);
            OutputStream out = new FileOutputStream(new File(animationPath + File.separator + "theme18" + File.separator + theme));
            byte[] buf = new byte[1024];
            while (true) {
                int read = in.read(buf);
                if (read != -1) {
                    out.write(buf, 0, read);
                } else {
                    in.close();
                    out.flush();
                    out.close();
                    return theme;
                }
            }
        } catch (IOException e) {
            Log.e("////////// ", "copyAssetsEffect " + e.getMessage());
            return theme;
        }
    }
}
