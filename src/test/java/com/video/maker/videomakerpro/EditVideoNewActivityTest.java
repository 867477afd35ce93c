/*
 * Covers the editor's features one test at a time, each starting from an editor that holds the
 * device's three photos. Most checks draw the preview into a bitmap and compare pixels with the
 * photos, bundled assets or files from the server. Time is counted in frames at 30 per second, and
 * each photo shows 4 seconds by default, so the video spans 360 frames (12 s) and photo i covers
 * frames 120·i to 120·i+119. Leaving for another screen and coming back is simulated by driving
 * the editor's controller through its lifecycle.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.view.menu.MenuBuilder;
import app.dialog.StickerView;
import app.gallery.StorageUtils;
import app.slideshow.PageCache;
import app.sticker.ThemeLoadTask;
import com.free.video.maker.music.slide.maker.R;
import com.xw.repo.BubbleSeekBar;
import d.k.a.a.model.StickerItem;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The slideshow editor's jobs, each from the home screen's Create video through the gallery. */
public class EditVideoNewActivityTest extends EditorTestBase {

    @Test
    public void thePreviewPlaysThePhotosPausesSeeksAndPlaysOnAfterAnotherScreen() throws Exception {
        EditVideoNewActivity e = openEditor();
        // Three photos at 4 s each give 12 s.
        assertEquals("00:12", e.durationText.getText().toString());
        assertEquals(View.GONE, e.playButton.getVisibility());
        // At 30 frames per second, one second should pass well beyond frame 15; the loose bound
        // leaves room for timing.
        run(1000);
        int frame = e.currentFrame;
        assertTrue("plays on", frame > 15);
        assertEquals(frame, e.previewVideo.currentFrame);
        // Any frame below 120 belongs to the first photo.
        assertEquals(centre(photo(0)), centre(shot(e)));

        e.previewVideo.performClick();
        assertFalse(e.previewVideo.playing);
        assertEquals(View.VISIBLE, e.playButton.getVisibility());
        // Half of the bar is about frame 180 of 360, which the 150 to 210 range allows for.
        drag(e.videoSeekBar, e.videoSeekBar.getWidth() / 2f);
        frame = e.currentFrame;
        assertTrue(frame > 150 && frame < 210);
        // The shown second is (frame + 1) / 30; frame 179 gives 6, which reads "00:06".
        assertEquals("00:0" + (frame + 1) / 30, e.currentTimeText.getText().toString());
        // Frames 120 to 239 show the second photo.
        assertEquals(centre(photo(1)), centre(shot(e)));
        run(500);
        assertEquals("paused, the frame stays", frame, e.currentFrame);

        // Stopping the editor and bringing it back resumes playback, even though the user had
        // paused it.
        editor.pause().stop();
        editor.restart().start().resume();
        assertTrue(e.previewVideo.playing);
        run(500);
        assertTrue("plays on after coming back", e.currentFrame > frame + 5);
    }

    @Test
    public void tappingAPhotoOpensTheTransitionsAndEachSetsThatPhotosOwn() throws Exception {
        EditVideoNewActivity e = openEditor();
        e.previewVideo.performClick();
        e.findViewById(R.id.btnTransition).performClick();
        // Kept so the test can show that changing the first photo's transition leaves the second
        // photo's alone.
        int secondPhotos = e.effectViews.get(1).getEffType();
        // The first photo's effect icon opens the transition strip.
        e.effectViews.get(0).effectImage.performClick();
        assertEquals(View.VISIBLE, e.horizontalScroll.getVisibility());
        e.findViewById(R.id.effFlashB).performClick();
        // Gives the strip time to hide after the choice.
        run(600);
        assertEquals(View.GONE, e.horizontalScroll.getVisibility());
        // The last photo has no photo after it to change into, so it has no effect icon.
        assertEquals("the last photo has none", View.GONE, e.effectViews.get(2).effectImage.getVisibility());
        // halfway through the change to the second photo (frame 120): the first one fading to black
        e.videoSeekBar.setProgress(120);
        int first = centre(photo(0));
        int faded = centre(shot(e));
        // Each channel is expected at 138/255 of the photo's value, so a full red of 255 gives
        // 138, within 2.
        assertEquals(Color.red(first) * 138 / 255, Color.red(faded), 2);
        assertEquals(Color.green(first) * 138 / 255, Color.green(faded), 2);

        e.effectViews.get(0).effectImage.performClick();
        // With no transition, frame 120 already shows the second photo unchanged.
        e.findViewById(R.id.effNone).performClick();
        e.videoSeekBar.setProgress(120);
        assertEquals(centre(photo(1)), centre(shot(e)));
        assertEquals(secondPhotos, e.effectViews.get(1).getEffType());
    }

    @Test
    public void theDurationBarSetsTheSecondsEachPhotoShows() throws Exception {
        EditVideoNewActivity e = openEditor();
        e.findViewById(R.id.btnDuration).performClick();
        assertEquals(View.VISIBLE, e.durationLayout.getVisibility());
        BubbleSeekBar bar = e.findViewById(R.id.seekBarDuration);
        // The bar starts at the default 4 seconds per photo.
        assertEquals(4, bar.getProgress());
        // The bar needs a laid-out width before the drag position can be computed.
        layOut(bar);
        // the bar runs from 1 to 10 s between its thumb's radius (8 px) at either end
        drag(bar, 8 + (bar.getWidth() - 16) / 9f);
        // One step to the right of the 1-second end sets 2 seconds.
        assertEquals(2, bar.getProgress());
        assertEquals("00:06", e.durationText.getText().toString());
        // 3 photos × 2 s × 30 = 180 frames, numbered 0 to 179.
        assertEquals(179, e.videoSeekBar.getMax());
        e.previewVideo.performClick();
        // With 60 frames per photo, frame 70 falls on the second photo.
        e.videoSeekBar.setProgress(70);
        assertEquals(centre(photo(1)), centre(shot(e)));
    }

    @Test
    public void framesOfTheBundledAndTheServersCategoriesLieOverThePreviewAndNoneTakesThemOff() throws Exception {
        EditVideoNewActivity e = openEditor();
        e.previewVideo.performClick();
        e.findViewById(R.id.btnBorder).performClick();
        // The frame strip opens on the bundled Birthday category with four cells.
        assertEquals("Birthday", e.categoryText.getText().toString());
        assertEquals(4, e.recyclerView.getAdapter().getItemCount());
        // Waits for the thumbnails, because a tap before they have loaded would be tested against
        // a cell that is still filling in.
        thumbnailsLoad(e);
        cell(e, 1).performClick();
        assertShows(e, over(photo(0), asset("theme_video/frame_1.png")));

        // Tapping the category name opens the popup that lists the three server categories.
        e.categoryText.performClick();
        MenuBuilder menu = (MenuBuilder) e.themeManager.popupMenu.getMenu();
        assertEquals("Birthday Love Party", titles(menu));
        menu.performItemAction(menu.getItem(1), 0);
        assertEquals("Love", e.categoryText.getText().toString());
        assertEquals(4, e.recyclerView.getAdapter().getItemCount());
        thumbnailsLoad(e);
        // The current overlay is kept so the wait below can notice when the downloaded frame
        // replaces it.
        Bitmap bundled = EditVideoNewActivity.videoMaker.overlay;
        cell(e, 2).performClick();
        runUntil("the frame's download", () -> EditVideoNewActivity.videoMaker.overlay != bundled, 10);
        assertShows(e, over(photo(0), served("frames/Love/frame2.png")));

        // The first cell removes the frame, leaving only the photo.
        cell(e, 0).performClick();
        assertShows(e, photo(0));
    }

    @Test
    public void theBundledThemeAndAServerThemeFetchedAndUnpackedPlayOverThePreview() throws Exception {
        EditVideoNewActivity e = openEditor();
        e.findViewById(R.id.btnAddAnimation).performClick();
        assertEquals(4, e.recyclerView.getAdapter().getItemCount());
        // The bundled theme needs no download, while the server theme in row 3 shows the download
        // icon.
        assertEquals(View.GONE, row(e, 1).findViewById(R.id.iconDownload).getVisibility());
        assertEquals(View.VISIBLE, row(e, 3).findViewById(R.id.iconDownload).getVisibility());

        cell(e, 1).performClick();
        int frame = themeShows(e);
        // Pictures change every three frames, so at frame 10 theme4.png is expected over the
        // photo.
        assertShows(e, over(photo(0), asset("theme18/theme" + (frame / 3 + 1) + ".png")));

        e.previewVideo.performClick();
        cell(e, 3).performClick();
        // The popup stays up while the theme is fetched and unpacked under the animation path.
        assertEquals(View.VISIBLE, e.downloadPopup.getVisibility());
        runUntil("the theme's download", () -> e.downloadPopup.getVisibility() == View.GONE, 20);
        assertTrue(new File(StorageUtils.animationPath, "sunset/theme1.png").isFile());
        frame = themeShows(e);
        assertShows(e, over(photo(0), served("theme/sunset/theme" + (frame / 3 + 1) + ".png")));
        // Once unpacked, the theme no longer shows its download icon.
        assertEquals(View.GONE, row(e, 3).findViewById(R.id.iconDownload).getVisibility());
    }

    @Test
    public void aThemeLoadAnswersLoadedForAFolderThatIsThereAndFailedForOneThatIsNot() throws Exception {
        EditVideoNewActivity e = openEditor();
        StringBuilder answers = new StringBuilder();
        ThemeLoadTask.ThemeLoadListener record = new ThemeLoadTask.ThemeLoadListener() {
            @Override public void onLoaded() { answers.append("loaded "); }
            @Override public void onFailed() { answers.append("failed "); }
        };
        // The empty argument is passed to execute, and the theme folder comes from the
        // constructor.
        new ThemeLoadTask(e, new PageCache(e), "theme18", record).execute("");
        runUntil("the first load", () -> answers.length() > 0, 10);
        // Started only after the first load has answered, so the two answers always arrive in this
        // order.
        new ThemeLoadTask(e, new PageCache(e), "no such theme", record).execute("");
        // Splitting "loaded failed " on spaces yields two parts, because the trailing empty part
        // is dropped.
        runUntil("the second load", () -> answers.toString().split(" ").length == 2, 10);
        assertEquals("loaded failed ", answers.toString());
    }

    @Test
    public void thePickedTrackPlaysWithThePreview() throws Exception {
        EditVideoNewActivity e = openEditor();
        pickMusic(e);
        assertEquals(View.GONE, e.findViewById(R.id.ln_no_music).getVisibility());
        assertEquals(View.VISIBLE, e.findViewById(R.id.ln_music).getVisibility());
        assertEquals("Bright Tone", ((TextView) e.findViewById(R.id.txt_titles_song)).getText().toString());
        // The track player is held statically by the editor, so the test reads it there.
        MediaPlayer track = EditVideoNewActivity.audioPlayer.player;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(track).getState());
        assertEquals(DataSource.toDataSource(track()), shadowOf(track).getDataSource());
        assertTrue(e.previewVideo.playing);

        e.previewVideo.performClick();
        // Pausing the preview pauses the track too.
        assertFalse(track.isPlaying());
        drag(e.videoSeekBar, e.videoSeekBar.getWidth() / 2f);
        // Lets the posted seek reach the player before its position is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The track follows the frame at 1000/30 ms per frame, so frame 180 means 6000 ms, within
        // 40.
        assertEquals(e.currentFrame * 1000 / 30, track.getCurrentPosition(), 40);
        e.previewVideo.performClick();
        assertTrue(track.isPlaying());
    }

    @Test
    public void theStickersAddedOnTheStickerScreenShowInThePreview() throws Exception {
        EditVideoNewActivity e = openEditor();
        e.findViewById(R.id.btnEditImage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(AddStickerVideoActivity.class.getName(), request.intent.getComponent().getClassName());
        // The request carries code 144 and the seconds each photo shows, 4 by default.
        assertEquals(144, request.requestCode);
        assertEquals(4, request.intent.getIntExtra("duration", 0));
        // The editor is stopped as it would be while the sticker screen covers it.
        editor.pause().stop();
        ActivityController<AddStickerVideoActivity> screen = Robolectric.buildActivity(AddStickerVideoActivity.class, request.intent).setup();
        AddStickerVideoActivity a = screen.get();
        // Waits until the sticker packs have loaded into the grid.
        runUntil("the sticker packs", () -> a.stickerPanel.gridView.getAdapter() != null, 15);
        a.findViewById(R.id.btnAddSticker).performClick();
        // Picks the first sticker of the grid.
        a.stickerPanel.gridView.performItemClick(null, 0, 0);
        runUntil("the sticker", () -> !a.stickers.isEmpty() && a.stickers.get(0).stickerView.getBitmap() != null, 15);
        StickerItem item = a.stickers.get(0);
        StickerView sticker = item.stickerView;
        a.onBackPressed();
        // After two back presses, the sticker screen is finishing.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // The sticker screen's own result and data are handed back to the editor.
        back(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        screen.pause().stop().destroy();
        assertTrue(e.previewVideo.playing);
        e.previewVideo.performClick();
        Bitmap drawn = BitmapFactory.decodeFile(item.path);
        // The sticker image's centre should appear at the centre of the sticker's layout box in
        // the preview; with a left margin of 100 and a width of 80, that is x = 140.
        assertEquals(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2),
                shot(e).getPixel(sticker.layoutParams.leftMargin + sticker.layoutParams.width / 2,
                        sticker.layoutParams.topMargin + sticker.layoutParams.height / 2));
    }

    @Test
    public void doneOpensTheRenderWithTheTrackAndTheVideosLength() throws Exception {
        EditVideoNewActivity e = openEditor();
        pickMusic(e);
        e.rightButton.performClick();
        Intent render = next(CreateVideoProgressActivity.class);
        assertEquals(track(), render.getStringExtra("audioPath"));
        // 3 photos × 4 s × 30 frames = 360.
        assertEquals(3 * 4 * 30, render.getIntExtra("totalFrame", 0));
        // The base class makes every source report a 20-second length.
        assertEquals(20_000, render.getIntExtra("audioDuration", 0));
    }

    /**
     * Waits up to 15 seconds until every cell of the strip shows a Picasso drawable; an empty cell
     * or any other drawable keeps it waiting.
     */
    private static void thumbnailsLoad(EditVideoNewActivity e) {
        runUntil("the thumbnails", () -> {
            for (int i = 0; i < e.recyclerView.getAdapter().getItemCount(); i++) {
                Drawable shown = ((ImageView) cell(e, i)).getDrawable();
                if (shown == null || !shown.getClass().getSimpleName().equals("PicassoDrawable")) {
                    return false;
                }
            }
            return true;
        }, 15);
    }

    /** A file as the stand-in server sends it. */
    private static Bitmap served(String name) {
        // Looks in the directory named by the basedir property, or the current one if the property
        // is unset.
        return BitmapFactory.decodeFile(System.getProperty("basedir", ".") + "/stubs/server/data/" + name);
    }
}
