/*
 * Checks the StorageUtils file helpers on the app's files directory: writing an audio stream,
 * clearing a folder's files and dropping a file extension.
 */
package app.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The platform's base Application replaces the manifest's, so none of the app's own start-up runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageUtilsTest {

    @Test
    public void musicIsWrittenUnderItsFixedNameAndTempFilesAreCleared() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tempAudio");
        String path = StorageUtils.writeMusicStream(new ByteArrayInputStream(new byte[]{1, 2, 3}), "mp3", dir.getPath());
        // The file name is fixed as music plus the given extension, whatever the stream holds.
        assertEquals(new File(dir, "music.mp3").getPath(), path);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(path).toPath()));

        File sub = new File(dir, "keep");
        assertTrue(sub.mkdir());
        // Only files are removed; the subfolder made above must survive.
        StorageUtils.deleteFilesIn(dir.getPath());
        assertFalse(new File(path).exists());
        assertTrue(sub.isDirectory());
        assertEquals("song", StorageUtils.stripExtension("song.mp3"));
    }
}
