/*
 * Application startup hook that fills shared static configuration before other code reads it: it
 * passes the bytes of one raw resource and four string resources through
 * EncodedConfigLoader.decryptBytes into ServerConfig fields, then builds the StorageUtils
 * directory and file paths under one app-private root folder.
 */
package d.k.a.a.model;

import android.util.DisplayMetrics;

import com.free.video.maker.music.slide.maker.R;

import java.io.File;
import java.io.InputStream;

import app.listener.VideoMakerApplication;
import app.gallery.EncodedConfigLoader;
import app.gallery.ServerConfig;
import app.gallery.StorageUtils;

public class VideoMakerApp extends VideoMakerApplication {
    public DisplayMetrics displayMetrics = null;

    @Override
    public void onCreate() {
        super.onCreate();

        byte[] contentBytes;

        try {
            InputStream contentStream = getResources().openRawResource(R.raw.content_in);
            // The buffer is sized from available() and filled with a single read call.
            contentBytes = new byte[contentStream.available()];
            contentStream.read(contentBytes);
        } catch (Exception e) {
            // Any failure, such as a missing resource, leaves contentBytes null, and that null is
            // still handed to decryptBytes below.
            contentBytes = null;
        }

        // Decode the bundled configuration values
        ServerConfig.baseUrl = EncodedConfigLoader.decryptBytes(contentBytes);

        // The string resources are turned into bytes with getBytes(), which uses the platform
        // default charset.
        byte[] svpBytes = getString(R.string.txt).getBytes();
        ServerConfig.svpPath = EncodedConfigLoader.decryptBytes(svpBytes);
        byte[] ffdBytes = getString(R.string.tpime).getBytes();
        ServerConfig.ffdPath = EncodedConfigLoader.decryptBytes(ffdBytes);

        byte[] sasBytes = getString(R.string.ppk).getBytes();
        ServerConfig.sasPath = EncodedConfigLoader.decryptBytes(sasBytes);
        byte[] sasAltBytes = getString(R.string.tpypep).getBytes();
        ServerConfig.sasPathAlt = EncodedConfigLoader.decryptBytes(sasAltBytes);


        // getFilesDir() is app-internal storage, so these paths need no storage permission; every
        // later path is built from rootDir, so it must be assigned first.
        StorageUtils.rootDir = getFilesDir() + File.separator + "VideoMakerPRO";
        StorageUtils.tempImagePath = StorageUtils.rootDir + File.separator + ".tempImage";
        StorageUtils.tempBaseImagePath = StorageUtils.rootDir + File.separator + ".tempBaseImage";
        StorageUtils.tempVideoPath = StorageUtils.rootDir + File.separator + ".tempVideo";
        // tempAudio sits inside the .tempVideo folder rather than directly under rootDir.
        StorageUtils.tempAudioPath = StorageUtils.rootDir + File.separator + ".tempVideo/tempAudio";
        StorageUtils.tempRootPath = StorageUtils.rootDir + File.separator + ".tempRoot";
        StorageUtils.stickerPath = StorageUtils.rootDir + File.separator + ".sticker";
        StorageUtils.myVideoPath = StorageUtils.rootDir + File.separator + "MyVideo";
        // Only a File object is created; nothing here creates root.txt or any of these folders on
        // disk.
        StorageUtils.rootInfoFile = new File(StorageUtils.tempRootPath + File.separator + "root.txt");
        StorageUtils.myMusicPath = StorageUtils.rootDir + File.separator + ".MyMusic";
        StorageUtils.animationPath = StorageUtils.rootDir + File.separator + ".Animation";
        StorageUtils.musicDownloadPath = StorageUtils.rootDir + File.separator + ".MusciDownload";


    }

}
