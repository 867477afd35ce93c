/*
 * Checks the saved-videos screen under Robolectric against real files in StorageUtils.myVideoPath
 * made by SavedVideos.make, whose lengths the metadata retriever's shadow is told. Each test
 * builds the screen with screen(), finds a row by its title text through rows() and row(), taps a
 * view in it and checks the started intent, the toast, the dialog or the files on disk. names()
 * reads the screen's videoList and skips ad entries, so it follows the data even where the rows
 * have not been laid out again. CountedRetriever replaces the metadata reader in one test, to show
 * that every reader given a file is released.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import app.adapter.VideoListAdapter;
import app.gallery.StorageUtils;
import com.free.video.maker.music.slide.maker.R;
import d.k.a.a.model.VideoClip;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import testing.AppTestBase;

/** The "My videos" screen: the saved videos and what a row does. */
public class MyVideoActivityTest extends AppTestBase {

    /**
     * A fixed time in ms, so dates and order come out the same on each run; offsets from it set
     * which video is newer.
     */
    private static final long TIME = 1_700_000_000_000L;

    @Test
    public void theSavedVideosShowNewestFirstWithTheirLengthAndDateAndAnAdRowAmongThem() throws Exception {
        // The arguments are name, seconds and modification time; fourth.mp4 is the newest, so it
        // heads the list though third.mp4 is the longest.
        SavedVideos.make("first.mp4", 1, TIME);
        SavedVideos.make("second.mp4", 2, TIME + 60_000);
        SavedVideos.make("third.mp4", 3, TIME + 120_000);
        SavedVideos.make("fourth.mp4", 1, TIME + 180_000);
        MyVideoActivity screen = screen();
        assertEquals(app.getString(R.string.btn_my_video), screen.titleView.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
        List<String> names = new ArrayList<>();
        int ads = 0;
        for (VideoClip clip : screen.videoList) {
            if (clip.isAd) {
                ads++;
            } else {
                names.add(clip.fileName);
            }
        }
        assertEquals(Arrays.asList("fourth.mp4", "third.mp4", "second.mp4", "first.mp4"), names);
        // One ad entry sits among the four videos; the test counts it but does not check where it
        // is.
        assertEquals(1, ads);
        // Rows are keyed by the title as shown, the name without ".mp4".
        View row = row(screen, "third");
        // 3 seconds show as 00:00:03, hours included.
        assertEquals("00:00:03", ((TextView) row.findViewById(R.id.duration)).getText().toString());
        // The date is formatted with the default locale, so the expected text is built the same
        // way rather than written out.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(TIME + 120_000)),
                ((TextView) row.findViewById(R.id.createDate)).getText().toString());
    }

    @Test
    public void aTapPlaysTheVideoAndShareSendsTheFile() throws Exception {
        File video = SavedVideos.make("clip.mp4", 1, TIME);
        MyVideoActivity screen = screen();
        row(screen, "clip").findViewById(R.id.bg_album).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the file's full path under the extra "urlVideo".
        assertEquals(video.getPath(), player.getStringExtra("urlVideo"));

        row(screen, "clip").findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri is read back through the content resolver and must give the file's bytes
        // unchanged.
        assertArrayEquals(Files.readAllBytes(video.toPath()), app.getContentResolver().openInputStream(stream).readAllBytes());

        // gone from the folder meanwhile: the row goes instead of the player
        assertTrue(video.delete());
        row(screen, "clip").findViewById(R.id.bg_album).performClick();
        // The toast text is matched exactly.
        assertEquals("File not exists", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The list drops the entry at the tap; the row leaves the recycler only after run(100).
        assertTrue(names(screen).isEmpty());
        run(100);
        assertEquals(0, rows(screen).size());
    }

    @Test
    public void aTapOnTheTitleRenamesTheVideoUnlessTheNameIsEmptyOrTaken() throws Exception {
        File holiday = SavedVideos.make("holiday.mp4", 1, TIME);
        SavedVideos.make("party.mp4", 1, TIME + 1000);
        MyVideoActivity screen = screen();
        VideoListAdapter adapter = (VideoListAdapter) screen.recyclerView.getAdapter();
        row(screen, "holiday").findViewById(R.id.title).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The rename dialog opens with the current name, without its extension.
        assertEquals("holiday", adapter.nameInput.getText().toString());

        // Blank input counts as empty, so only spaces are refused too.
        adapter.nameInput.setText("  ");
        adapter.okButton.performClick();
        assertEquals("Input File Name", ShadowToast.getTextOfLatestToast());
        adapter.nameInput.setText("party");
        // party.mp4 already exists, so this name clashes and the file keeps its old name.
        adapter.okButton.performClick();
        assertEquals("The name is already taken. Choose other name.", ShadowToast.getTextOfLatestToast());
        assertTrue(holiday.exists());

        adapter.nameInput.setText("summer");
        adapter.okButton.performClick();
        assertFalse(holiday.exists());
        // The retriever's shadow knows lengths only by path, so the renamed file's length is told
        // to it before the screen lists it again.
        SavedVideos.known(new File(holiday.getParentFile(), "summer.mp4"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A rename closes the dialog, finishes the screen and starts it again rather than changing
        // the list in place.
        assertTrue(screen.isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(MyVideoActivity.class.getName(), again.getComponent().getClassName());
        // The screen is rebuilt from the intent it started, and it lists both videos under their
        // current names.
        assertEquals(Arrays.asList("party.mp4", "summer.mp4"), names(Robolectric.buildActivity(MyVideoActivity.class, again).setup().get()));
    }

    @Test
    public void theMenuDeletesTheVideoAfterItsConfirmation() throws Exception {
        File kept = SavedVideos.make("kept.mp4", 1, TIME);
        File gone = SavedVideos.make("gone.mp4", 1, TIME + 1000);
        MyVideoActivity screen = screen();
        row(screen, "gone").findViewById(R.id.img_menu).performClick();
        // The negative button cancels, so the file stays.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(gone.exists());

        row(screen, "gone").findViewById(R.id.img_menu).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        // The positive button deletes only the row's file, and the list loses its entry.
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertEquals(Arrays.asList("kept.mp4"), names(screen));
    }

    @Test
    @Config(shadows = CountedRetriever.class)
    public void eachFilesMetadataReaderIsReleasedReadOrNot() throws Exception {
        SavedVideos.make("clip.mp4", 1, TIME);
        // An empty file gives no metadata and is left out of the list, yet its reader must still
        // be released.
        Files.write(new File(StorageUtils.myVideoPath, "broken.mp4").toPath(), new byte[0]);
        // The counter is static, so it is reset before this screen is built.
        CountedRetriever.open = 0;
        assertEquals(Arrays.asList("clip.mp4"), names(screen()));
        // Zero means each setDataSource was matched by a release, for the readable file and the
        // broken one alike.
        assertEquals(0, CountedRetriever.open);
    }

    /** The media engine's metadata reader, counting the readers given a file and not released. */
    @Implements(MediaMetadataRetriever.class)
    public static class CountedRetriever extends ShadowMediaMetadataRetriever {
        /**
         * Robolectric makes a shadow for each retriever, so the count is static to span all of
         * them.
         */
        static int open;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            open++;
            super.setDataSource(path);
        }

        @Implementation
        protected void release() {
            open--;
        }
    }

    @Test
    public void withNoVideosTheEmptyViewShowsAndBackOrUpGoHome() {
        MyVideoActivity screen = screen();
        // With no files in the folder the empty view shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
        screen.backButton.performClick();
        assertHome(screen);

        MyVideoActivity again = screen();
        // The toolbar's up item is the second way home.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertHome(again);
    }

    private MyVideoActivity screen() {
        MyVideoActivity screen = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        run(100);
        return screen;
    }

    private static View row(MyVideoActivity screen, String title) {
        View row = rows(screen).get(title);
        // The message names the title that has no row.
        assertNotNull("no row " + title, row);
        return row;
    }

    /** The video rows shown, by title. */
    private static Map<String, View> rows(MyVideoActivity screen) {
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
            TextView text = screen.recyclerView.getChildAt(i).findViewById(R.id.title);
            // Children with no title view are left out, so the map holds only rows that can be
            // found by title.
            if (text != null) {
                rows.put(text.getText().toString(), screen.recyclerView.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> names(MyVideoActivity screen) {
        List<String> names = new ArrayList<>();
        for (VideoClip clip : screen.videoList) {
            if (!clip.isAd) {
                names.add(clip.fileName);
            }
        }
        return names;
    }

    private static void confirm(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The click is followed by run(100), so the deletion is done before the caller checks the
        // file.
        dialog.getButton(button).performClick();
        run(100);
    }

    private void assertHome(MyVideoActivity screen) {
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings back a home screen already on the stack instead of stacking another
        // one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }
}
