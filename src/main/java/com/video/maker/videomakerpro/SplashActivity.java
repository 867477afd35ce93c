/*
 * All work runs once in onCreate on the main thread. It starts the title animation, then copies
 * every file in the fonts_my asset folder into a folder under getFilesDir. Only after the copy
 * finishes does it start the timer and the font fetch. Back presses are ignored while the screen
 * shows.
 */
package com.video.maker.videomakerpro;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.free.video.maker.music.slide.maker.R;

import app.download.DataFetcher;
import app.gallery.StorageUtils;
import app.listener.FontLinksLoadListener;
import app.listener.SplashTimer;
import app.listener.ToolbarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled fonts into internal storage, starts the splash timer and requests the
 * server's font list.
 */
public class SplashActivity extends ToolbarActivity {
    public ImageView titleImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.titleImage = findViewById(R.id.titleApp);
        this.titleImage.clearAnimation();
        this.titleImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_aniation));
        // Fonts live in internal storage under StorageUtils.fontFolderName, and mkdirs creates
        // that folder on first launch.
        String fontPath = getFilesDir() + File.separator + StorageUtils.fontFolderName;
        File fontDir = new File(fontPath);
        if (!fontDir.exists()) {
            fontDir.mkdirs();
        }
        AssetManager assets = getAssets();
        String[] fileList = null;
        try {
            fileList = assets.list("fonts_my");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        // If assets.list failed, fileList stays null, so copying is skipped and startup continues.
        if (fileList != null) {
            // Copy the bundled fonts into the app's files directory
            for (String filename : fileList) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assets.open("fonts_my" + File.separator + filename);
                    // FileOutputStream truncates, so each launch overwrites the earlier copies
                    // with the bundled ones.
                    out = new FileOutputStream(new File(fontPath, filename));
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = in.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    // A failed file is logged and the loop moves on; the finally block closes
                    // whichever streams were opened.
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        new SplashTimer(this, 5000, 1000).start();
        // The fetch starts after the timer, and its result goes to FontLinksLoadListener bound to
        // this activity.
        new DataFetcher(this, new FontLinksLoadListener(this)).fetchData("font");
    }

    @Override
    public void onBackPressed() {
    }
}
