/*
 * Tests the music picker under Robolectric, mostly reached as a user reaches it: openPicker()
 * opens the editor, taps its add-music view and builds the picker from the intent the editor
 * started. row() finds a track by its title on a tab's recycler, laying the window out until the
 * row appears; tapping a row opens the trim dialog, whose seek bar, play and pause views and trim
 * button drive the picker's mediaPlayer. trimAndUse() waits for the cut track in tempVideoPath,
 * reads the result the picker set and delivers it to the editor, so the editor controller and
 * pickerIntent are the state kept for that hand-back. The server tests point ServerConfig.baseUrl
 * at a dead address and put it back after each test.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.download.ServiceHolder;
import app.gallery.ServerConfig;
import app.gallery.StorageUtils;
import app.gallery.ToastHelper;
import app.music.picker.MusicPickerFragment;
import com.free.video.maker.music.slide.maker.R;
import com.jaygoo.widget.RangeSeekBar;
import host.MediaStoreProvider;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The editor's music picker: a track from the device (MY MUSIC) or from the server (LIBRARY) is
 * played, trimmed with ffmpeg and handed back to the editor.
 */
public class SelectMusicActitvityTest extends SlideshowTestBase {

    /**
     * Kept so trimAndUse can deliver the picker's result to the editor that asked for it.
     */
    private ActivityController<EditVideoNewActivity> editor;
    private ActivityController<SelectMusicActitvity> pickerScreen;
    /**
     * The intent the editor started, which receiveResult needs to match the request.
     */
    private Intent pickerIntent;
    private final String server = ServerConfig.baseUrl;

    @Before
    public void newProcess() {
        // The helper is static; it is cleared so each test starts without one made earlier.
        ToastHelper.instance = null;
        // a call that a device's player refuses in its state fails here too
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @After
    public void serverBack() {
        // The content client is dropped too, as in the home screen's tests.
        ServerConfig.baseUrl = server;
        // the content client is kept across screens: let the next one be made for the server again
        ServiceHolder.Companion.setInstance(null);
    }

    @Test
    public void aTrackOnTheDeviceIsPlayedTrimmedAndUsedInTheEditor() throws Exception {
        SelectMusicActitvity picker = openPickerWithADeviceSong();
        View row = row(picker, 1, "Song");
        // The device song lasts 6 s, and its row shows the full length.
        assertEquals("00:00:06", text(row, R.id.txt_time_music));

        row.findViewById(R.id.item).performClick();
        Dialog trim = ShadowDialog.getLatestDialog();
        assertEquals("Song", text(trim, R.id.txt_name_song));
        // The three times are start, length and end of the range.
        assertTimes(trim, "00:00:00", "00:00:06", "00:00:06");
        ((RangeSeekBar) trim.findViewById(R.id.rangeSeekBar)).setProgress(1, 4);
        // The seek bar's values are seconds: 1 to 4 gives start 00:00:01, length 3 s and end
        // 00:00:04.
        assertTimes(trim, "00:00:01", "00:00:03", "00:00:04");
        play(trim);
        assertTrue(picker.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, trim.findViewById(R.id.img_pause_music).getVisibility());
        trim.findViewById(R.id.img_pause_music).performClick();
        assertFalse(picker.mediaPlayer.isPlaying());
        MediaPlayer paused = picker.mediaPlayer;
        play(trim);
        // Play after a pause makes a new player, and the paused one is released, which brings it
        // to END.
        assertEquals("the paused player is let go", ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        // The preview stops on its own past the range's end, so the position is then at least 4000
        // ms.
        runUntil("the preview stops at the end of the range", () -> !picker.mediaPlayer.isPlaying(), 15);
        assertTrue(picker.mediaPlayer.getCurrentPosition() >= 4000);
        assertEquals(View.VISIBLE, trim.findViewById(R.id.img_play_music).getVisibility());

        ((RangeSeekBar) trim.findViewById(R.id.rangeSeekBar)).setProgress(2, 2);
        // A zero-length range, 2 to 2, is refused with the time_min toast and the dialog stays
        // open.
        trim.findViewById(R.id.ln_trim_music).performClick();
        assertEquals(app.getString(R.string.time_min), ShadowToast.getTextOfLatestToast());
        assertTrue(trim.isShowing());
        ((RangeSeekBar) trim.findViewById(R.id.rangeSeekBar)).setProgress(1, 4);
        // The range 1 to 4 gives a 3000 ms cut.
        trimAndUse(picker, trim, "Song", 3000);
    }

    @Test
    public void theToolbarsBackStopsAPlayingTrackAndLeaves() throws Exception {
        SelectMusicActitvity picker = openPickerWithADeviceSong();
        row(picker, 1, "Song").findViewById(R.id.item).performClick();
        play(ShadowDialog.getLatestDialog());
        assertTrue(picker.mediaPlayer.isPlaying());

        picker.backButton.performClick();
        // Pause, stop and destroy run with a track playing, so the player must be let go in those
        // steps without failing the emulated state checks.
        pickerScreen.pause().stop().destroy();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aTrackFromTheServerIsDownloadedPlayedTrimmedAndUsedInTheEditor() throws Exception {
        // The working directory is used when basedir is unset; the file is the copy the test
        // server serves.
        File served = new File(System.getProperty("basedir", "."), "stubs/server/data/audio/Calm_Tone.mp3");
        String local = StorageUtils.musicDownloadPath + "/Calm_Tone.mp3";
        // The retriever's shadow knows lengths only by path, so the served file's length is set
        // for the path the download will write.
        ShadowMediaMetadataRetriever.addMetadata(local, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(lengthMs(served)));
        SelectMusicActitvity picker = openPicker();
        // Waiting for the first title makes sure the list has loaded before Calm Tone is looked
        // up.
        row(picker, 0, "Bright Tone");
        View row = row(picker, 0, "Calm Tone");
        // A track not yet on disk shows "Download" where its length would be.
        assertEquals("Download", text(row, R.id.txt_time_music));

        row.findViewById(R.id.item).performClick();
        // The download is taken as done once the local file has the served size and the row shows
        // its 3-second length.
        runUntil("the download", () -> new File(local).length() == served.length()
                && text(row(picker, 0, "Calm Tone"), R.id.txt_time_music).equals("00:00:03"), 15);
        playable(local);
        row(picker, 0, "Calm Tone").findViewById(R.id.item).performClick();
        Dialog trim = ShadowDialog.getLatestDialog();
        assertEquals("Calm Tone", text(trim, R.id.txt_name_song));
        assertTimes(trim, "00:00:00", "00:00:03", "00:00:03");
        ((RangeSeekBar) trim.findViewById(R.id.rangeSeekBar)).setProgress(1, 3);
        play(trim);
        assertTrue(picker.mediaPlayer.isPlaying());
        // Play starts at the range's start, 1 s here, so the position reads 1000 ms.
        assertEquals(1000, picker.mediaPlayer.getCurrentPosition());
        trim.findViewById(R.id.img_pause_music).performClick();
        assertFalse(picker.mediaPlayer.isPlaying());
        MediaPlayer paused = picker.mediaPlayer;
        play(trim);
        assertEquals("the paused player is let go", ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        // The range 1 to 3 gives a 2000 ms cut.
        trimAndUse(picker, trim, "Calm Tone", 2000);
    }

    @Test
    public void theServerListCanBeLoadedAgainAfterAFailure() throws Exception {
        // Nothing listens on port 1, so the list request fails and the error layout shows.
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        ServiceHolder.Companion.setInstance(null);
        SelectMusicActitvity picker = Robolectric.buildActivity(SelectMusicActitvity.class,
                new Intent(app, SelectMusicActitvity.class).putExtra("time_t", 4000)).setup().get();
        // Tab 0 is LIBRARY, the server's tab.
        View error = picker.pagerAdapter.getItem(0).requireView().findViewById(R.id.errorLayout);
        runUntil("the error", () -> error.getVisibility() == View.VISIBLE, 15);
        serverBack();
        // The error layout is also the retry: a tap on it asks again.
        error.performClick();
        row(picker, 0, "Bright Tone");
        assertEquals(View.GONE, error.getVisibility());
        // Two tracks after the retry: the failed attempt added nothing.
        assertEquals(2, ((RecyclerView) picker.pagerAdapter.getItem(0).requireView().findViewById(R.id.lv_music)).getAdapter().getItemCount());

        // the tab's view made again, as after the back stack, loads the list again and shows each track once
        Fragment library = picker.pagerAdapter.getItem(0);
        // Detach then attach, each committed at once, destroys and rebuilds the fragment's view.
        picker.getSupportFragmentManager().beginTransaction().detach(library).commitNow();
        picker.getSupportFragmentManager().beginTransaction().attach(library).commitNow();
        runUntil("the list again", () -> library.requireView().findViewById(R.id.loadingLayout).getVisibility() == View.GONE, 15);
        // Still two, so loading again replaces the list rather than adding to it.
        assertEquals(2, ((RecyclerView) library.requireView().findViewById(R.id.lv_music)).getAdapter().getItemCount());
    }

    @Test
    public void aTrimThatFailsLeavesThePickerOpenToPickAgain() throws Exception {
        File damaged = new File(app.getFilesDir(), "Damaged.mp3");
        // Text in place of sound, so the trim cannot succeed.
        Files.writeString(damaged.toPath(), "not a sound");
        SelectMusicActitvity picker = Robolectric.buildActivity(SelectMusicActitvity.class).setup().get();
        // The trim is started directly, from 0 to 3 s, without opening the picker from the editor.
        picker.trimMusic(damaged.getPath(), "Damaged", 0, 3, null);
        runUntil("the trim's progress", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 5);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closes on failure too, and the picker stays open.
        runUntil("the failed trim's end", () -> !progress.isShowing(), 20);
        assertFalse(picker.isFinishing());
    }

    /** The editor's "add music", which opens the picker. */
    private SelectMusicActitvity openPicker() throws Exception {
        editor = openEditor();
        editor.get().findViewById(R.id.ln_no_music).performClick();
        // Taken from the editor's shadow, so the picker is built from the very intent the editor
        // sent.
        pickerIntent = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(SelectMusicActitvity.class.getName(), pickerIntent.getComponent().getClassName());
        pickerScreen = Robolectric.buildActivity(SelectMusicActitvity.class, pickerIntent).setup();
        return pickerScreen.get();
    }

    /** The picker on its MY MUSIC tab, listing a 6-second song of the device that its player can play. */
    private SelectMusicActitvity openPickerWithADeviceSong() throws Exception {
        File song = track(new File(app.getFilesDir(), "device/Music/Song.mp3"), 6);
        // Registering the song's folder is what lets the MY MUSIC tab list it.
        MediaStoreProvider.register(song.getParentFile());
        SelectMusicActitvity picker = openPicker();
        // Tab 1 is MY MUSIC.
        picker.tabLayout.getTabAt(1).select();
        MusicPickerFragment mine = (MusicPickerFragment) picker.pagerAdapter.getItem(1);
        row(picker, 1, "Song");
        // The player's shadow needs media info for the exact data source, so it is keyed by the
        // Uri the tab listed, with the song's length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, mine.musicList.get(0).uri), new ShadowMediaPlayer.MediaInfo((int) lengthMs(song), 0));
        return picker;
    }

    /** Trim: ffmpeg cuts the range, the picker answers the editor, which plays the cut track. */
    private void trimAndUse(SelectMusicActitvity picker, Dialog trim, String title, long lengthMs) throws Exception {
        trim.findViewById(R.id.ln_trim_music).performClick();
        // Tapping trim closes the dialog and stops the preview before the cut starts.
        assertFalse(trim.isShowing());
        assertFalse(picker.mediaPlayer.isPlaying());
        runUntil("the trim's progress", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 5);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Trim Music", shadowOf(progress).getTitle().toString());
        // The picker finishes once the cut is ready and its result is set.
        runUntil("the trimmed track", picker::isFinishing, 20);
        assertFalse(progress.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent answer = shadowOf(picker).getResultIntent();
        File cut = new File(StorageUtils.tempVideoPath, "music.mp3");
        assertEquals(cut.getPath(), answer.getStringExtra("audioPath"));
        assertEquals(title, answer.getStringExtra("musicTitle"));
        // The cut's length is checked against the range's length with assertAbout.
        assertAbout("the trimmed track", lengthMs, lengthMs(cut));

        playable(cut.getPath());
        // The result is delivered to the editor as the system would deliver it.
        shadowOf(editor.get()).receiveResult(pickerIntent, Activity.RESULT_OK, answer);
        // Idling the main looper lets the editor handle the result before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, text(editor.get().getWindow().getDecorView(), R.id.txt_titles_song));
        assertEquals(View.VISIBLE, editor.get().findViewById(R.id.ln_music).getVisibility());
        assertEquals(cut.getPath(), EditVideoNewActivity.audioPlayer.path);
        // The duration is kept in whole seconds: 3000 ms gives 3.
        assertEquals(lengthMs / 1000, EditVideoNewActivity.audioPlayer.durationSec);
    }

    /** The row of that title on a tab, once the tab lists it. */
    private View row(SelectMusicActitvity picker, int tab, String title) {
        RecyclerView list = picker.pagerAdapter.getItem(tab).requireView().findViewById(R.id.lv_music);
        View[] found = new View[1];
        runUntil(title, () -> {
            View root = list.getRootView();
            // The window is laid out at 1080 by 1920 on each try, so the recycler binds children
            // for rows that arrived since the last try.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.txt_titles_music).equals(title)) {
                    // The last child with that title is kept.
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        }, 15);
        return found[0];
    }

    /** Play: the player is made ready, then starts from the start of the range. */
    private static void play(Dialog trim) {
        trim.findViewById(R.id.img_play_music).performClick();
        // Idling runs the posted work that makes the player ready and starts it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertTimes(Dialog trim, String start, String length, String end) {
        assertEquals(start, text(trim, R.id.txt_time_start_music));
        assertEquals(length, text(trim, R.id.txt_duration_music));
        assertEquals(end, text(trim, R.id.txt_time_end_music));
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
