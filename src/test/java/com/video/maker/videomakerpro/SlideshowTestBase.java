package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import testing.AppTestBase;

/**
 * Tests that start in the slideshow editor as the gallery's export opens it (slides that the test
 * draws, after the home screen has made the app's folders), with sound files made and measured by
 * the host's ffmpeg.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class SlideshowTestBase extends AppTestBase {

    static {
        // On Android, Retrofit hands its answers to the main thread; it does so when the VM is Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** The editor with one slide (4 s, 120 frames), once it plays it; no music yet. */
    protected ActivityController<EditVideoNewActivity> openEditor() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // the editor loads its music from "" until a track is chosen
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(""), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Bitmap slide = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        slide.eraseColor(Color.RED);
        File file = new File(app.getFilesDir(), "slide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            slide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String json = "[{\"path\":\"" + file.getPath() + "\",\"eff\":1}]";
        Intent intent = new Intent(app, EditVideoNewActivity.class).putExtra("dataVideo", json);
        ActivityController<EditVideoNewActivity> editor = Robolectric.buildActivity(EditVideoNewActivity.class, intent).setup();
        runUntil("the slides play", () -> editor.get().previewVideo.playing, 15);
        return editor;
    }

    /** An MP3 of a 440 Hz tone, that many seconds long. */
    static File track(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        tool("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "libmp3lame", file.getPath());
        return file;
    }

    /** The file's length in ms, as ffprobe reads it. */
    static long lengthMs(File file) throws Exception {
        String out = tool("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath());
        return Math.round(Double.parseDouble(out.trim()) * 1000);
    }

    /** Lets the host's media player know a file's real length, as a device's would read it. */
    static void playable(String path) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) lengthMs(new File(path)), 0));
    }

    /** Runs a host tool, which must succeed; returns what it printed. */
    static String tool(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    static void assertAbout(String what, long expectedMs, long actualMs) {
        assertTrue(what + ": " + actualMs + " ms, not about " + expectedMs, Math.abs(expectedMs - actualMs) <= 150);
    }
}
