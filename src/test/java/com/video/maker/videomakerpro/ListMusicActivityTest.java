/*
 * Checks the screen that lists tracks saved in the app's music folder. The screen is started from
 * a plain intent, and the tests wait for its progress bar to hide. Tracks are written with set
 * lengths and modification times, and their durations are fed to Robolectric's metadata shadow, so
 * each row's length and size text can be matched exactly.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.gallery.StorageUtils;
import com.free.video.maker.music.slide.maker.R;
import host.MediaStoreProvider;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The saved music list, as its intent opens it. */
public class ListMusicActivityTest extends SlideshowTestBase {

    @Test
    public void theSavedTracksListNewestFirstAndATapOpensOneInAPlayer() throws Exception {
        // A subfolder track and a plain file sit beside old.mp3. With 2 rows expected, new.mp3 in
        // album/ is found and notes.txt is left out.
        saved("old.mp3", 1, 1_700_000_000_000L);
        File newer = saved("album/new.mp3", 2, 1_700_000_060_000L);
        Files.writeString(new File(StorageUtils.myMusicPath, "notes.txt").toPath(), "not music");
        // the device's media store does not see the app's own folders
        MediaStoreProvider.register(new File(app.getFilesDir(), "device"));
        ListMusicActivity screen = open();
        ListView list = screen.findViewById(R.id.listconverted);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.emty).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("new", ((TextView) row.findViewById(R.id.name)).getText().toString());
        String size = ((TextView) row.findViewById(R.id.size)).getText().toString();
        // The size text is the length as hh:mm:ss, three spaces, then the size in megabytes below
        // 1, for example "00:00:02   0.03Mb".
        assertTrue(size, size.matches("00:00:02   0\\.\\d+Mb"));
        assertEquals("old", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());

        // The tap starts an audio VIEW intent. Querying its content URI for _data gives back the
        // newer track's path.
        list.performItemClick(row, 0, 0);
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("audio/*", player.getType());
        try (Cursor stored = app.getContentResolver().query(player.getData(), new String[]{"_data"}, null, null, null)) {
            assertTrue(stored.moveToFirst());
            assertEquals(newer.getAbsolutePath(), stored.getString(0));
        }
    }

    @Test
    public void withNothingSavedItSaysSoAndBackGoesHome() {
        ListMusicActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emty).getVisibility());
        screen.onBackPressed();
        // Back starts the home screen and then finishes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTrackWhoseLengthCannotBeReadIsListedByItsSize() throws Exception {
        saved("song.mp3", 2, 1_700_000_000_000L);
        // This file has no duration in the shadow, while the next one makes the metadata read
        // throw. Both are still listed, showing size only.
        Files.writeString(new File(StorageUtils.myMusicPath, "no length.mp3").toPath(), "no length");
        File damaged = new File(StorageUtils.myMusicPath, "damaged.mp3");
        Files.writeString(damaged.toPath(), "damaged");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(damaged.getPath()), new IllegalArgumentException("not a sound file"));
        ListView list = open().<ListView>findViewById(R.id.listconverted);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String size = ((TextView) row.findViewById(R.id.size)).getText().toString();
            String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
            // Only the track whose length is known gets the time prefix.
            assertTrue(name + ": " + size, size.matches(name.equals("song") ? "00:00:02   0\\.\\d+Mb" : "0\\.\\d+Mb"));
        }
    }

    private ListMusicActivity open() {
        ListMusicActivity screen = Robolectric.buildActivity(ListMusicActivity.class, new Intent(app, ListMusicActivity.class)).setup().get();
        // The list fills in later, and the progress bar turning GONE marks that it is done.
        runUntil("the list", () -> screen.findViewById(R.id.progressbar).getVisibility() == View.GONE, 10);
        return screen;
    }

    /** A track in the saved music folder, last changed at that time. */
    private static File saved(String name, int seconds, long modified) throws Exception {
        File file = track(new File(StorageUtils.myMusicPath, name), seconds);
        // The duration in milliseconds as a string, the form METADATA_KEY_DURATION uses, taken
        // from the written file by lengthMs.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(lengthMs(file)));
        // Set last, so no later write moves the time that orders the list.
        file.setLastModified(modified);
        return file;
    }
}
