/*
 * Robolectric tests that open the sticker screen the way the slideshow editor does. Setup builds
 * the editor from two generated photos, clicks its edit button and builds AddStickerVideoActivity
 * from the intent the editor started. Each test drives the screen through clicks and synthetic
 * touches, then checks the activity's fields (stickers, frames, playing flag) and what the preview
 * actually draws. For that, the preview is rendered into a bitmap and the pixel under a sticker's
 * centre is compared with the centre of the sticker file. addSticker waits for two things: the
 * download that adds the item, and the bitmap that the pixel checks depend on.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.dialog.StickerView;
import app.gallery.StorageUtils;
import com.free.video.maker.music.slide.maker.R;
import d.k.a.a.model.StickerItem;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import testing.AppTestBase;

/** The sticker screen as the slideshow editor opens it: server stickers and text over the preview. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddStickerVideoActivityTest extends AppTestBase {

    /**
     * Kept for the whole test: openStickerScreen clicks through it each time, and the back test
     * restarts it to see the stickers come back.
     */
    private ActivityController<EditVideoNewActivity> editor;
    private ActivityController<AddStickerVideoActivity> screen;
    private AddStickerVideoActivity a;

    @Before
    public void openFromTheEditor() throws Exception {
        // The host's media player: every source (the editor loads "" until a song is picked) plays
        // as a silent one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A JSON array of two entries with eff 0 and 1, for example
        // {"path":".../img001.png","eff":1}; photo writes each 240x240 PNG before its entry is
        // built.
        String photos = "[" + photo(0, Color.LTGRAY) + "," + photo(1, Color.DKGRAY) + "]";
        editor = Robolectric.buildActivity(EditVideoNewActivity.class,
                new Intent(app, EditVideoNewActivity.class).putExtra("dataVideo", photos)).setup();
        // openStickerScreen also pauses and stops the editor, so both activities are in the states
        // they would have after the editor hands over.
        screen = openStickerScreen();
        a = screen.get();
        // The grid gets its adapter only once the sticker packs have arrived, so no test may touch
        // the picker before this poll succeeds.
        runUntil("the sticker packs", () -> a.stickerPanel.gridView.getAdapter() != null, 15);
    }

    @Test
    public void aServerStickerIsPlacedOverTheWholeVideoAndShowsInThePreview() throws Exception {
        a.findViewById(R.id.btnAddSticker).performClick();
        assertEquals(View.VISIBLE, a.stickerPanel.stickerListLayout.getVisibility());
        RecyclerView packs = a.stickerPanel.recyclerView;
        // The packs RecyclerView needs a layout pass before findViewHolderForAdapterPosition
        // returns a holder instead of null.
        layOut(packs);
        assertEquals(2, packs.getAdapter().getItemCount());
        // The grid starts on the first pack with four cells; tapping pack 1 switches it to the
        // pack whose paths contain "/shapes/".
        assertEquals(4, a.stickerPanel.gridView.getAdapter().getCount());
        packs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_sticker).performClick();
        assertTrue(((String) a.stickerPanel.gridView.getAdapter().getItem(0)).contains("/shapes/"));

        StickerItem item = addSticker(2);
        assertEquals(View.GONE, a.stickerPanel.stickerListLayout.getVisibility());
        assertEquals(item.stickerView.getParent(), a.rootLayout);
        assertEquals(0, item.startTime);
        // The end frame is an index, so 0 through totalFrames - 1 covers every frame: the sticker
        // spans the whole video.
        assertEquals(a.totalFrames - 1, item.endTime);
        View row = row(0);
        // A new sticker's row shows the first effect, "None", until one is picked from the popup.
        assertEquals("None", ((TextView) row.findViewById(R.id.effText)).getText().toString());

        // Tapping the empty root leaves edit mode and starts playback, so the next check reads the
        // sticker as the preview itself draws it.
        a.rootLayout.performClick();
        assertTrue(a.previewVideo.playing);
        // The preview pixel is taken at the sticker's layout margins plus half its size, read
        // directly as preview coordinates.
        assertEquals(stickerColour(item), previewPixelAtCentreOf(item, a.previewVideo));
    }

    @Test
    public void aStickerMovesScalesRotatesAndIsDeleted() throws Exception {
        StickerItem item = addSticker(0);
        StickerView view = item.stickerView;
        int width = view.layoutParams.width;
        // Margins move by the touch delta: (70,70) to (190,200) is a shift of (120,130), and the
        // sticker started at margin 0, so the margins become 120 and 130.
        drag(view, 70, 70, 190, 200);
        assertEquals(120, view.layoutParams.leftMargin);
        assertEquals(130, view.layoutParams.topMargin);
        View scale = view.findViewById(R.id.sacle);
        // A drag of 50 on each axis of the scale handle is expected to widen the sticker by 100.
        drag(scale, 0, 0, 50, 50);
        assertEquals(width + 100, view.layoutParams.width);

        int[] parent = new int[2];
        a.rootLayout.getLocationOnScreen(parent);
        // The sticker's centre on screen is the root's screen position plus its margins plus half
        // its size; the two rotate touches are placed relative to this point.
        float cx = parent[0] + view.layoutParams.leftMargin + view.getWidth() / 2f;
        float cy = parent[1] + view.layoutParams.topMargin + view.getHeight() / 2f;
        View rotate = view.findViewById(R.id.rotate);
        // Starting 100 to the right of the centre and moving to 100 above it sweeps -90 degrees,
        // because screen y grows downward; the rotation therefore reads 270.
        rotate.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx + 100, cy));
        rotate.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx, cy - 100));
        assertEquals(270f, view.getRotation(), 1f);

        a.rootLayout.performClick();
        // The centre pixel of a uniform sticker survives a rotation about that centre, so the same
        // colour is expected after the move, scale and turn.
        assertEquals(stickerColour(item), previewPixelAtCentreOf(item, a.previewVideo));
        // The second tap returns to edit mode, so the delete handle below acts on a stopped
        // preview.
        a.rootLayout.performClick();

        view.findViewById(R.id.del).performClick();
        // Deleting removes the view from the root, the item from stickers and its row from the
        // list, all three at once.
        assertEquals(0, a.rootLayout.getChildCount());
        assertTrue(a.stickers.isEmpty());
        assertEquals(0, a.stickerRecycler.getAdapter().getItemCount());
    }

    @Test
    public void theRangeBarAndTheEffectSetWhenAndHowTheStickerShows() throws Exception {
        StickerItem item = addSticker(0);
        View bar = row(0).findViewById(R.id.durationSeekBar);
        // The drag runs along the bar's vertical middle from its left edge to half its width,
        // moving the start thumb to about the middle of the video.
        float y = bar.getHeight() / 2f;
        drag(bar, 0, y, bar.getWidth() / 2f, y);
        int start = item.startTime;
        assertTrue(start > 90 && start < 150);
        // Moving the range seeks the screen to the new start frame and pauses playback.
        assertEquals(start, a.currentFrame);
        assertFalse(a.previewVideo.playing);

        row(0).findViewById(R.id.effText).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals(1, item.effectIndex);
        assertEquals("Fade In", ((TextView) row(0).findViewById(R.id.effText)).getText().toString());
        assertTrue(a.previewVideo.playing);

        int colour = stickerColour(item);
        // Fade In is checked at three frames: ten before the start the sticker is absent, at the
        // start it is not yet fully opaque, and twenty frames in it shows its full colour.
        a.previewVideo.setCurrentFrame(start - 10);
        assertNotEquals(colour, previewPixelAtCentreOf(item, a.previewVideo));
        a.previewVideo.setCurrentFrame(start);
        assertNotEquals(colour, previewPixelAtCentreOf(item, a.previewVideo));
        a.previewVideo.setCurrentFrame(start + 20);
        assertEquals(colour, previewPixelAtCentreOf(item, a.previewVideo));
    }

    @Test
    public void thePreviewPlaysLoopsPausesAndSeeks() {
        // The preview starts playing as soon as the screen opens, with the play button hidden.
        assertTrue(a.previewVideo.playing);
        assertEquals(View.GONE, a.playButton.getVisibility());
        run(1000);
        // One second of clock time must move more than ten frames, with the activity's and the
        // preview's frame counters kept equal.
        assertTrue(a.currentFrame > 10);
        assertEquals(a.currentFrame, a.previewVideo.currentFrame);

        a.seekBar.setProgress(a.totalFrames - 1);
        // At 30 frames a second, 300 ms is about 9 frames, so a frame below 20 after seeking to
        // the last frame means playback wrapped to the start.
        run(300);
        assertTrue("loops to the start", a.currentFrame < 20);

        a.previewVideo.performClick();
        assertFalse(a.previewVideo.playing);
        assertEquals(View.VISIBLE, a.playButton.getVisibility());
        assertEquals(View.VISIBLE, a.rootLayout.getVisibility());
        layOut(a.seekBar);
        // The seek bar is laid out first so its width is known; the drag stops at half of it.
        drag(a.seekBar, 0, a.seekBar.getHeight() / 2f, a.seekBar.getWidth() / 2f, a.seekBar.getHeight() / 2f);
        int frame = a.currentFrame;
        assertTrue(frame > 90 && frame < 150);
        // The label shows whole seconds of frame + 1: frame 119 gives 120 / 30 = 4, that is
        // "00:04"; the single digit fits because the frame is below 150.
        assertEquals("00:0" + (frame + 1) / 30, a.currentTimeText.getText().toString());
        run(500);
        assertEquals("paused, the frame stays", frame, a.currentFrame);
        assertEquals(frame, a.previewVideo.currentFrame);
    }

    @Test
    public void aTextFromTheTextScreenBecomesAStickerThatShowsInThePreview() throws Exception {
        // The text screen's font list depends on the fonts folder being filled first.
        Robolectric.buildActivity(SplashActivity.class).create(); // the app's start fills the fonts folder
        a.findViewById(R.id.btnAddText).performClick();
        // The request is kept so the result can be delivered back against the same intent.
        Intent request = shadowOf(a).getNextStartedActivity();
        TextEditActivity text = Robolectric.buildActivity(TextEditActivity.class, request).setup().get();
        text.inputText.setText("Hello");
        text.findViewById(R.id.btnColor).performClick();
        j.a.a.a.b_2 picker = (j.a.a.a.b_2) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((LinearLayout) picker.a.getChildAt(1)).getChildAt(9).performClick(); // the magenta swatch
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The right button saves the text as an image and finishes the text screen; the poll waits
        // for that finish.
        text.rightButton.performClick();
        runUntil("the text image", text::isFinishing, 5);

        // The result is delivered between pause and resume, the order in which the platform calls
        // onActivityResult.
        screen.pause();
        shadowOf(a).receiveResult(request, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        screen.resume();
        assertEquals(1, a.stickers.size());
        StickerItem item = a.stickers.get(0);
        // The text image is written under the temp video folder, and the text is placed over the
        // whole video like a server sticker.
        assertTrue(item.path.startsWith(StorageUtils.tempVideoPath));
        assertEquals(a.totalFrames - 1, item.endTime);
        assertFalse("stays in edit mode", a.previewVideo.playing);
        runUntil("the text loads", () -> item.stickerView.getBitmap() != null, 10);
        a.rootLayout.performClick();
        // countMagenta counts pixels with red and blue above 200 and green below 80; more than 20
        // means the coloured text is drawn.
        assertTrue("the magenta text shows", countMagenta(preview(a.previewVideo)) > 20);
    }

    @Test
    public void backClosesThePickerThenReturnsTheStickersToTheEditor() throws Exception {
        StickerItem item = addSticker(0);
        // The picker is opened again so that the first back has something to close.
        a.findViewById(R.id.btnAddSticker).performClick();
        a.onBackPressed();
        assertEquals(View.GONE, a.stickerPanel.stickerListLayout.getVisibility());
        assertFalse(a.isFinishing());
        // With the picker closed, back finishes the screen with RESULT_OK, the result the editor
        // reads the stickers from.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // Pausing this screen, resuming the editor, then stopping and destroying this screen
        // mirrors the platform's order when the top activity finishes.
        screen.pause();
        editor.restart().start().resume();
        screen.stop().destroy();
        // The editor's shared videoMaker holds the very item object, not a copy.
        assertTrue(EditVideoNewActivity.videoMaker.sprites.contains(item));
        EditVideoNewActivity e = editor.get();
        com.video.maker.videomakerpro.viewcustom.PreviewVideo preview = e.findViewById(R.id.previewVideo);
        assertEquals(stickerColour(item), previewPixelAtCentreOf(item, preview));

        // Reopening builds the sticker views again from the saved sprites, each with the same
        // layout width.
        AddStickerVideoActivity again = openStickerScreen().get();
        assertEquals(1, again.stickers.size());
        assertTrue(again.rootLayout.getChildAt(0) instanceof StickerView);
        assertEquals(item.stickerView.layoutParams.width, ((StickerView) again.rootLayout.getChildAt(0)).layoutParams.width);
    }

    private ActivityController<AddStickerVideoActivity> openStickerScreen() {
        // The editor's edit button starts the sticker screen; its intent is taken from the shadow
        // and checked before it is used.
        editor.get().findViewById(R.id.btnEditImage).performClick();
        Intent intent = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(AddStickerVideoActivity.class.getName(), intent.getComponent().getClassName());
        editor.pause().stop();
        return Robolectric.buildActivity(AddStickerVideoActivity.class, intent).setup();
    }

    /** Taps grid cell `cell` of the open pack and waits until the downloaded sticker shows. */
    private StickerItem addSticker(int cell) {
        a.findViewById(R.id.btnAddSticker).performClick();
        GridView grid = a.stickerPanel.gridView;
        // The new item is appended, so its index equals the count taken before the click.
        int before = a.stickers.size();
        // The cell number is passed as both position and id.
        grid.performItemClick(null, cell, cell);
        runUntil("the sticker download", () -> a.stickers.size() > before, 15);
        StickerItem item = a.stickers.get(before);
        runUntil("the sticker image", () -> item.stickerView.getBitmap() != null, 10);
        // The recycler is laid out so the new row has a view holder for row().
        layOut(a.stickerRecycler);
        return item;
    }

    private View row(int position) {
        layOut(a.stickerRecycler);
        return a.stickerRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fromX, fromY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toX, toY));
        // The layout pass applies the layout params that the touches changed, so later reads of
        // size and position see them.
        layOut(view);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, with meta state 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static Bitmap preview(View preview) {
        // The view must already be laid out: Bitmap.createBitmap throws for a width or height of
        // zero.
        Bitmap shot = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shot));
        return shot;
    }

    private static int previewPixelAtCentreOf(StickerItem item, View preview) {
        StickerView view = item.stickerView;
        // For example, a box at margins (120,130) and 100x80 in size is read at (170,170) of the
        // preview.
        return preview(preview).getPixel(view.layoutParams.leftMargin + view.layoutParams.width / 2,
                view.layoutParams.topMargin + view.layoutParams.height / 2);
    }

    /** The colour at the centre of the sticker file that the server sent. */
    private static int stickerColour(StickerItem item) throws Exception {
        // The sticker's colour comes from the file on disk, independent of any view scaling.
        try (FileInputStream in = new FileInputStream(item.path)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
    }

    private static int countMagenta(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                // Only strong magenta counts: red above 200, green below 80, blue above 200.
                n += Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) > 200 ? 1 : 0;
            }
        }
        return n;
    }

    /** A photo as the gallery's export writes it, as the editor's "dataVideo" entry. */
    private static String photo(int i, int colour) throws Exception {
        // Files are named img000.png and img001.png; mkdirs creates the temp folder on a fresh
        // run.
        File file = new File(StorageUtils.tempImagePath, "img00" + i + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "{\"path\":\"" + file.getPath() + "\",\"eff\":" + i + "}";
    }
}
