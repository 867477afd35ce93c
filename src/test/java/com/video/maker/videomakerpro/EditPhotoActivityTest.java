/*
 * Robolectric tests of EditPhotoActivity, opened with two generated photos, a GL ES 2.0 device
 * configuration and the fonts copied by SplashActivity. Setup waits for the server sticker packs
 * and four fonts before any test runs. The tests tap through the filter, border, sticker and text
 * panels and check both the activity's fields and rendered pixels. They also cover the save, the
 * discard dialog and downloads that fail midway, the latter through a local server from cutOff
 * that drops each connection. rightIcon tracks unsaved state: btn_done while nothing has changed,
 * btn_save a moment after an edit.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.crypto.CryptoUtils;
import app.dialog.StickerView;
import app.dialog.TextStickerView;
import app.gallery.StorageUtils;
import com.free.video.maker.music.slide.maker.R;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import testing.AppTestBase;

/**
 * The photo editor, started by its intent: "URI" (the photo's file) and "data" (the photo list).
 * GPUImage's drawing is OpenGL work, which this host doesn't do (see the README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoActivityTest extends AppTestBase {

    private ActivityController<EditPhotoActivity> screen;
    private EditPhotoActivity a;
    private File photo;

    @Before
    public void openAPhoto() throws Exception {
        // The host's GPU: OpenGL ES 2.0, which GPUImage asks the device for.
        ConfigurationInfo gpu = new ConfigurationInfo();
        // Without this configuration GPUImage would find no ES 2.0 support on the host.
        gpu.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gpu);
        Robolectric.buildActivity(SplashActivity.class).create(); // copies the bundled fonts into FONT
        photo = photo("img000.png", Color.GREEN);
        // The "data" list holds both photos; "URI" names the first, the one being edited.
        String list = "[{\"path\":\"" + photo + "\",\"eff\":0},{\"path\":\"" + photo("img001.png", Color.BLUE) + "\",\"eff\":0}]";
        screen = Robolectric.buildActivity(EditPhotoActivity.class,
                new Intent(app, EditPhotoActivity.class).putExtra("URI", photo.getPath()).putExtra("data", list)).setup();
        a = screen.get();
        // Four fonts in all: the two bundled ones followed by the ones from the server.
        runUntil("the sticker packs and the fonts", () -> a.appGridView.getAdapter() != null && a.fonts.size() == 4, 15);
        // A freshly opened photo has no unsaved changes, so the right button shows btn_done.
        assertEquals(R.drawable.btn_done, rightIcon());
    }

    @Test
    public void eachFilterThumbnailPutsItsFilterOnThePhoto() {
        a.findViewById(R.id.ln_eff_fileter).performClick();
        assertEquals(View.VISIBLE, a.filterPanel.getVisibility());
        LinearLayout strip = a.findViewById(R.id.images_layout);
        assertEquals(18, strip.getChildCount());
        assertEquals("Normal", ((TextView) strip.getChildAt(0).findViewById(R.id.image_tv)).getText().toString());
        Set<Class<?>> kinds = new HashSet<>();
        for (int i = strip.getChildCount() - 1; i >= 0; i--) {
            strip.getChildAt(i).performClick();
            GPUImageFilter filter = a.gpuImage.getFilter();
            kinds.add(filter.getClass());
            // Blend filters take a second picture, which the thumbnail has to supply.
            if (filter instanceof GPUImageTwoInputFilter) {
                assertNotNull("a blend has its second picture", ((GPUImageTwoInputFilter) filter).getBitmap());
            }
            for (int j = 0; j < strip.getChildCount(); j++) {
                // Only the tapped thumbnail shows its selection mark.
                assertEquals(j == i, strip.getChildAt(j).findViewById(R.id.filter_select).getVisibility() == View.VISIBLE);
            }
        }
        assertEquals("Normal is the plain filter", GPUImageFilter.class, a.gpuImage.getFilter().getClass());
        // As many distinct filter classes as thumbnails means no two thumbnails set the same kind
        // of filter.
        assertEquals("each thumbnail its own filter", strip.getChildCount(), kinds.size());
        // The icon follows the saved state after a short delay, so the looper runs 200 ms first.
        run(200);
        assertEquals(R.drawable.btn_save, rightIcon());
    }

    @Test
    public void aBundledBorderFramesThePhotoAndNoneTakesItOff() {
        a.findViewById(R.id.ln_eff_border).performClick();
        RecyclerView borders = a.findViewById(R.id.recyclerViewBorder);
        // Four border items, with item 0, no border, selected when the panel opens.
        assertEquals(4, borders.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, border(borders, 0).findViewById(R.id.iconSelected).getVisibility());
        border(borders, 2).findViewById(R.id.imgThemes).performClick();
        assertEquals(View.VISIBLE, a.borderImage.getVisibility());
        // The frame image loads asynchronously, so the poll waits until the border view has a
        // drawable.
        runUntil("the frame", () -> a.borderImage.getDrawable() != null, 10);
        run(300); // Picasso's fade-in
        assertEquals(View.VISIBLE, border(borders, 2).findViewById(R.id.iconSelected).getVisibility());
        assertEquals(View.GONE, border(borders, 0).findViewById(R.id.iconSelected).getVisibility());
        // Any opaque pixel in the drawn photo root counts.
        assertTrue("the frame is drawn over the photo", opaque(draw(a.photoRoot)) > 0);
        border(borders, 0).findViewById(R.id.imgThemes).performClick();
        // Choosing item 0 hides the border view as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.borderImage.getVisibility());
    }

    @Test
    public void aServerStickerIsDownloadedAndPlacedOnThePhoto() throws Exception {
        StickerView sticker = addSticker();
        assertEquals(View.GONE, a.stickerPanel.getVisibility());
        // The stored file has exactly the bytes of the stub server's sticker2.png, found under the
        // basedir property or the working directory.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("basedir", "."), "stubs/server/data/sticker/shapes/sticker2.png").toPath()),
                Files.readAllBytes(new File(sticker.path).toPath()));
        assertTrue(sticker.path.startsWith(StorageUtils.stickerPath));
        // A newly placed sticker shows its delete handle; a tap on the photo hides it again.
        assertEquals(View.VISIBLE, sticker.deleteButton.getVisibility());
        a.photoRoot.performClick();
        assertEquals(View.INVISIBLE, sticker.deleteButton.getVisibility());
        run(200);
        assertEquals(R.drawable.btn_save, rightIcon());
    }

    @Test
    public void aTurnedStickerOrTextGrowsAcrossWhenItsScaleHandleIsDraggedSideways() {
        for (View box : new View[] {addSticker(), addText("Hello")}) {
            layOut(box);
            // With a 90 degree turn, a sideways drag should change the box's height.
            box.setRotation(90); // its height now lies along the screen's x axis
            int height = box.getHeight();
            View handle = box.findViewById(R.id.sacle);
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
            // A move of 60 to the left adds 120 to the height, twice the distance moved.
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 440, 500, 0));
            assertEquals(height + 120, box.getLayoutParams().height);
        }
    }

    @Test
    public void aStickerWhoseImageCannotBeReadGoesAwayOnce() throws Exception {
        File broken = new File(StorageUtils.tempImagePath, "broken.png");
        // Three bytes that no image decoder can read.
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        StickerView sticker = new StickerView(a, broken.getPath());
        a.photoRoot.addView(sticker);
        sticker.showControls(); // as each touch does: the image is loaded again
        // Each failing load removes the sticker, so the poll waits until it has no parent.
        runUntil("the failed loads", () -> sticker.getParent() == null, 10);
        // The looper runs another 500 ms so any later load callbacks for the same sticker also
        // finish inside the test.
        run(500);
    }

    @Test
    public void aClosedEditorStopsKeepingItsIconInStep() {
        screen.pause().stop().destroy();
        run(200);
        // With saved false, a running icon updater would switch to btn_save, as the edits in other
        // tests do; btn_done afterwards shows it has stopped.
        a.saved = false;
        run(300);
        assertEquals(R.drawable.btn_done, rightIcon());
    }

    @Test
    public void aTextIsPlacedThenTakesAServerFontAColourAndAGradient() throws Exception {
        TextStickerView text = addText("Hello");
        assertEquals("Hello", text.textView.getText().toString());
        assertEquals(View.VISIBLE, a.textEditPanel.getVisibility());
        assertEquals(View.VISIBLE, a.recyclerFont.getVisibility());

        File font = applyServerFont(text);
        // The downloaded font is stored under the app's files folder in the font folder.
        assertTrue(font.getPath().startsWith(new File(app.getFilesDir(), StorageUtils.fontFolderName).getPath()));

        a.findViewById(R.id.txt_color).performClick();
        GridView colours = a.textColorGrid;
        assertEquals(View.VISIBLE, colours.getVisibility());
        // Fifteen colour swatches in the text colour grid.
        assertEquals(15, colours.getAdapter().getCount());
        colours.performItemClick(null, 3, 3); // #F44336
        // More than 20 pixels within 30 of the red in each channel, with alpha above 200.
        assertTrue("the text turns red", pixelsNear(draw(text.textView), 0xFFF44336) > 20);
        Shader red = text.textView.getPaint().getShader();
        colours.performItemClick(null, 0, 0); // "graden", a random gradient
        // Each gradient pick sets a new shader object on the text's paint.
        assertNotSame(red, text.textView.getPaint().getShader());

        a.photoRoot.performClick();
        assertEquals(View.GONE, a.textEditPanel.getVisibility());
        text.performClick();
        // A single tap does not reopen the panel; two taps in a row do.
        text.performClick(); // a double tap opens the text's panel again
        assertEquals(View.VISIBLE, a.textEditPanel.getVisibility());
    }

    @Test
    public void aPhotoWithAFilterBorderStickerAndTextGoesToTheSave() throws Exception {
        a.findViewById(R.id.ln_eff_fileter).performClick();
        ((LinearLayout) a.findViewById(R.id.images_layout)).getChildAt(3).performClick();
        a.findViewById(R.id.ln_eff_border).performClick();
        border(a.findViewById(R.id.recyclerViewBorder), 1).findViewById(R.id.imgThemes).performClick();
        StickerView sticker = addSticker();
        TextStickerView text = addText("Party");
        applyServerFont(text);

        // GPUImage waits for its GL thread to draw the filtered photo, which no host surface lets
        // happen here: the save's background work runs on a thread of the test's own.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor(r -> {
            // A daemon thread, so a save that never finishes does not keep the test JVM running.
            Thread t = new Thread(r, "t11-save");
            t.setDaemon(true);
            return t;
        }));
        // Before the save runs, the editor hides both delete handles, closes the text panel and
        // shows the saving dialog.
        a.rightButton.performClick();
        ProgressDialog saving = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        assertEquals(a.getString(R.string.saving_image), shadowOf(saving).getMessage().toString());
        assertEquals(View.INVISIBLE, sticker.deleteButton.getVisibility());
        assertEquals(View.INVISIBLE, text.deleteButton.getVisibility());
        assertEquals(View.GONE, a.textEditPanel.getVisibility());
    }

    @Test
    public void aStickerOrFontCutOffMidwayLeavesNoPartFileToPassForTheWholeOne() throws Exception {
        String cut = cutOff();
        a.findViewById(R.id.ln_eff_sticker).performClick();
        layOut(a.packRecycler);
        a.packRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_sticker).performClick();
        // The second image of the shapes pack now points at the cut-off server, so tapping cell 1
        // downloads from it.
        a.packs.get(1).imageNames.set(1, cut);
        a.appGridView.performItemClick(null, 1, 1);
        runUntil("the sticker's failure", () -> "Download fail...".equals(ShadowToast.getTextOfLatestToast()), 10);
        // No file is left under the name the sticker would have been saved as.
        assertFalse(new File(StorageUtils.stickerPath, CryptoUtils.fileNameFor(cut)).exists());

        addText("Hello");
        // The first server font now points at the cut-off server, and tapping it downloads from
        // there.
        a.fonts.get(2).fileUrl = cut;
        layOut(a.recyclerFont);
        ((View) a.recyclerFont.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageFont).getParent()).performClick();
        runUntil("the font's failure", () -> a.getString(R.string.error_download).equals(ShadowToast.getTextOfLatestToast()), 10);
        // The font's file, at the same path applyServerFont returns, does not exist after the
        // failed download.
        assertFalse(new File(app.getFilesDir(), StorageUtils.fontFolderName + "/DejaVuSans-Bold.ttf").exists());
    }

    @Test
    public void openedAgainItListsEachServerFontOnce() {
        screen.pause().stop().destroy();
        a = Robolectric.buildActivity(EditPhotoActivity.class, screen.getIntent()).setup().get();
        // The reopened editor lists the four stored fonts before any network reply.
        assertEquals("the stored list, at once", 4, a.fonts.size());
        run(2000); // the fresh list comes in its place
        // After the fresh list arrives it replaces the stored one rather than being appended, so
        // the count stays four.
        assertEquals(4, a.fonts.size());
    }

    @Test
    public void leavingWithUnsavedChangesAsksToDiscardThem() {
        a.findViewById(R.id.ln_eff_border).performClick();
        border(a.findViewById(R.id.recyclerViewBorder), 1).findViewById(R.id.imgThemes).performClick();
        // With a panel open, back only closes it.
        a.onBackPressed();
        assertEquals("back first closes the panel", View.GONE, a.borderPanel.getVisibility());
        a.onBackPressed();
        // With unsaved changes, back asks to discard them.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.discard), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks post to the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        // The negative button keeps the editor and its border.
        assertEquals(View.VISIBLE, a.borderImage.getVisibility());

        a.onBackPressed();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button clears every view from the photo root and drops the unsaved state,
        // which brings back btn_done.
        assertEquals("the canvas is cleared", 0, a.photoRoot.getChildCount());
        run(200);
        assertEquals(R.drawable.btn_done, rightIcon());
        a.onBackPressed();
        // With nothing left to discard, back finishes at once, with no result set.
        assertTrue(a.isFinishing());
        assertEquals("nothing saved, no result", android.app.Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    private StickerView addSticker() {
        a.findViewById(R.id.ln_eff_sticker).performClick();
        assertEquals(View.VISIBLE, a.stickerPanel.getVisibility());
        RecyclerView packs = a.packRecycler;
        layOut(packs);
        assertEquals(2, packs.getAdapter().getItemCount());
        // Pack 1 is the shapes pack, with four cells.
        packs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_sticker).performClick();
        assertEquals(4, a.appGridView.getAdapter().getCount());
        int before = a.photoRoot.getChildCount();
        // The new sticker is added after the photo root's existing children, at index before.
        a.appGridView.performItemClick(null, 1, 1);
        runUntil("the sticker download", () -> a.photoRoot.getChildCount() > before, 15);
        StickerView sticker = (StickerView) a.photoRoot.getChildAt(before);
        System.gc(); // Picasso holds the target of a load weakly: the load must outlive a collection
        runUntil("the sticker image", () -> sticker.getBitmap() != null, 10);
        return sticker;
    }

    private TextStickerView addText(String words) {
        a.findViewById(R.id.ln_eff_text).performClick();
        assertEquals(View.VISIBLE, a.textPanel.getVisibility());
        ((EditText) a.findViewById(R.id.et_text)).setText(words);
        a.findViewById(R.id.img_ok).performClick();
        View last = a.photoRoot.getChildAt(a.photoRoot.getChildCount() - 1);
        assertTrue(last instanceof TextStickerView);
        layOut(last);
        return (TextStickerView) last;
    }

    /** Taps the first server font of the edit panel's grid; returns the downloaded file. */
    private File applyServerFont(TextStickerView text) {
        RecyclerView grid = a.recyclerFont;
        layOut(grid);
        int row = 2; // after the two bundled fonts
        // The entry at row 2 is a server font that has not been downloaded yet.
        assertFalse(a.fonts.get(row).builtIn);
        float before = text.textView.getPaint().measureText("Hello");
        ((View) grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imageFont).getParent()).performClick();
        // Once its file has been downloaded, the entry is marked builtIn.
        runUntil("the font download", () -> a.fonts.get(row).builtIn, 10);
        assertSame(a.fonts.get(row).typeface, text.textView.getTypeface());
        // A different typeface measures "Hello" differently by more than half a pixel.
        assertNotEquals(before, text.textView.getPaint().measureText("Hello"), 0.5f);
        return new File(app.getFilesDir(), StorageUtils.fontFolderName + "/DejaVuSans-Bold.ttf");
    }

    private int rightIcon() {
        // Returns the resource id the right button's drawable was created from.
        return shadowOf(a.rightButton.getDrawable()).getCreatedFromResId();
    }

    private static View border(RecyclerView borders, int i) {
        // The recycler is laid out so the holder exists.
        layOut(borders);
        return borders.findViewHolderForAdapterPosition(i).itemView;
    }

    private static Bitmap draw(View view) {
        // Each side is at least 1, so createBitmap still works for a view with no size.
        Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private static int opaque(Bitmap b) {
        // Colour -1 turns off the colour test, so every pixel with alpha above 200 counts.
        return pixelsNear(b, -1);
    }

    /** Pixels within 30 of the colour in each channel; colour -1 counts every opaque pixel. */
    private static int pixelsNear(Bitmap b, int colour) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                // Near means within 30 in each of red, green and blue.
                boolean near = Math.abs(Color.red(c) - Color.red(colour)) < 30 && Math.abs(Color.green(c) - Color.green(colour)) < 30
                        && Math.abs(Color.blue(c) - Color.blue(colour)) < 30;
                n += Color.alpha(c) > 200 && (colour == -1 || near) ? 1 : 0;
            }
        }
        return n;
    }

    /** A server that sends each request the first 10 bytes of a 1000-byte file, then drops the connection. */
    private static String cutOff() throws Exception {
        // Port 0 takes any free local port; the URL returned uses it.
        ServerSocket server = new ServerSocket(0);
        Thread serve = new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads request lines up to the blank line that ends the headers.
                    while (!request.readLine().isEmpty()) { }
                    // A chunked reply whose header declares a 3e8 hex chunk, that is 1000 bytes,
                    // but sends only ten; closing the socket then cuts it short.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\n0123456789".getBytes());
                } catch (Exception e) {
                    // Any error, including a failed accept, ends the serving thread.
                    return;
                }
            }
        });
        serve.setDaemon(true);
        serve.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/cut.ttf";
    }

    private File photo(String name, int colour) throws Exception {
        File file = new File(StorageUtils.tempImagePath, name);
        file.getParentFile().mkdirs();
        // A 300x200 bitmap of one colour, saved as a PNG at full quality.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
