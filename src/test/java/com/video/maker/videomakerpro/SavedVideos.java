package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;
import app.gallery.StorageUtils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Saved videos for the tests: real small MP4s made by ffmpeg in the app's videos folder. Robolectric's
 * MediaMetadataRetriever reports only what it is told, so it is told the length ffprobe reads in each.
 */
final class SavedVideos {

    private SavedVideos() {
    }

    /** A video of that many seconds, last changed at that time (ms). */
    static File make(String name, int seconds, long modified) throws Exception {
        File dir = new File(StorageUtils.myVideoPath);
        dir.mkdirs();
        File video = new File(dir, name);
        tool("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=" + seconds, "-pix_fmt", "yuv420p", video.getPath());
        video.setLastModified(modified);
        return known(video);
    }

    /** Tells the media engine (Robolectric's retriever) the length of the video at that path. */
    static File known(File video) throws Exception {
        String length = tool("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(Double.parseDouble(length.trim()) * 1000)));
        return video;
    }

    private static String tool(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, process.waitFor());
        return out;
    }
}
