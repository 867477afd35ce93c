package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import app.gallery.ServerConfig;
import app.gallery.StorageUtils;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import testing.AppTestBase;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void startDecodesTheSettingsAndPutsTheFoldersUnderTheAppsFiles() {
        assertTrue(app instanceof MyApplication);
        assertEquals(app, MyApplication.appContext);
        // the plain values of stubs/server/settings.json, which the app only has encoded
        assertEquals("http://127.0.0.1:8765/", ServerConfig.baseUrl);
        assertEquals("/api/content", ServerConfig.svpPath);
        assertEquals(Arrays.asList("req_time", "app_pk", "data_type"),
                Arrays.asList(ServerConfig.ffdPath, ServerConfig.sasPath, ServerConfig.sasPathAlt));
        // Every storage path hangs off one "VideoMakerPRO" root in the app's private files folder,
        // so each expected path is built from that root.
        String root = new File(app.getFilesDir(), "VideoMakerPRO").getPath();
        assertEquals(root, StorageUtils.rootDir);
        assertEquals(root + "/MyVideo", StorageUtils.myVideoPath);
        assertEquals(root + "/.Animation", StorageUtils.animationPath);
        assertEquals(root + "/.tempImage", StorageUtils.tempImagePath);
    }

    @Test
    public void splashCopiesTheFontsFetchesTheListAndHandsOverToHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] bundled = app.getAssets().list("fonts_my");
        String[] copied = new File(app.getFilesDir(), "FONT").list();
        // The order of File.list and AssetManager.list is not fixed, so both name arrays are
        // sorted before they are compared name by name.
        Arrays.sort(bundled);
        Arrays.sort(copied);
        assertTrue(bundled.length > 0);
        assertEquals(Arrays.asList(bundled), Arrays.asList(copied));

        // Back is pressed while the list is still loading; the splash must ignore it and stay
        // open.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        SharedPreferences links = app.getSharedPreferences("FontDownloadLink", 0);
        // The font list arrives from the stub server off the main thread, so the test polls until
        // the data key exists, with a limit of 15.
        runUntil("the server's list", () -> links.contains("FontDownloadData"), 15);
        assertTrue(links.getString("FontDownloadLink", "").startsWith("http://127.0.0.1:8765/files/"));
        JSONArray fonts = new JSONArray(links.getString("FontDownloadData", ""));
        assertTrue(fonts.length() > 0);
        assertTrue("the font list, as the photo editor reads it", fonts.getJSONObject(0).has("thumb") && fonts.getJSONObject(0).has("file"));

        // The hand-over to home runs on a main-thread timer; advancing the looper five seconds
        // fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A second lookup returning null shows exactly one activity was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
