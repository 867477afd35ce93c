/*
 * Tests TextEditActivity opened with a plain intent, after SplashActivity.create has copied the
 * bundled fonts into the fonts folder. One test renders styled text into a PNG that comes back
 * through the activity result. Another downloads a server font into the fonts folder, after which
 * a fresh screen counts it as built-in. A third checks the "More font" row when every server font
 * is already present, and the last checks the empty-text guard. fontRow forces a layout of the
 * font grid so a row's view exists before it is clicked.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.gallery.StorageUtils;
import app.gallery.ToastHelper;
import com.free.video.maker.music.slide.maker.R;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import testing.AppTestBase;

/** The text screen as the sticker screen opens it (OnClickAddText: a plain intent, request 102). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditActivityTest extends AppTestBase {

    /**
     * Folder that SplashActivity fills with the bundled fonts; the tests count its files and copy
     * server fonts into it.
     */
    private File fonts;

    @Before
    public void startTheApp() {
        ToastHelper.instance = null; // the app's toast holder, as a new process starts it
        Robolectric.buildActivity(SplashActivity.class).create(); // copies the bundled fonts into FONT
        fonts = new File(app.getFilesDir(), StorageUtils.fontFolderName);
    }

    @Test
    public void styledTextInABundledFontIsRenderedToAPngAndReturned() throws Exception {
        TextEditActivity t = open();
        assertTrue("a bundled font comes first", t.fontItems.get(0).builtIn);
        t.inputText.setText("Hello");
        // Width before any styling, as the baseline that the styled text must differ from.
        float plainWidth = t.inputText.getPaint().measureText("Hello");
        fontRow(t, 0).performClick();
        t.findViewById(R.id.btnBold).performClick();
        t.findViewById(R.id.btnZoomIn).performClick();
        t.findViewById(R.id.btnZoomIn).performClick();
        t.findViewById(R.id.btnCenter).performClick();
        assertEquals("Font size: 26", ((TextView) t.findViewById(R.id.fontSizetxt)).getText().toString());
        // assertNotEquals with a 0.5 delta fails unless the two widths differ by more than half a
        // pixel.
        assertNotEquals(plainWidth, t.inputText.getPaint().measureText("Hello"), 0.5f);
        // Masking drops the vertical gravity bits, so only the horizontal alignment is compared.
        assertEquals(Gravity.CENTER_HORIZONTAL, t.inputText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        t.rightButton.performClick();
        // Saving the image finishes the screen, so the test waits for finishing rather than for
        // the file.
        runUntil("the text image", t::isFinishing, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        String name = shadowOf(t).getResultIntent().getStringExtra("path");
        // The result carries only a file name; the file itself sits in StorageUtils.tempVideoPath.
        File png = new File(StorageUtils.tempVideoPath, name);
        Bitmap image;
        try (FileInputStream in = new FileInputStream(png)) {
            image = BitmapFactory.decodeStream(in);
        }
        // The PNG must have exactly the edit field's width and height.
        assertEquals(t.inputText.getWidth(), image.getWidth());
        assertEquals(t.inputText.getHeight(), image.getHeight());
        // opaquePixels counts pixels with alpha above 200; more than 50 shows glyphs were drawn,
        // not a blank image.
        assertTrue("the text is drawn", opaquePixels(image) > 50);
    }

    @Test
    public void aServerFontIsDownloadedIntoTheFontsFolderAndApplied() throws Exception {
        int bundled = fonts.list().length;
        TextEditActivity t = open();
        // Once the server answers, the list holds the bundled fonts plus two more rows, and the
        // first server font sits at index bundled.
        runUntil("the server's fonts", () -> t.fontItems.size() == bundled + 2, 10);
        int row = bundled; // the first server font, in place of "More font"
        t.inputText.setText("Hello");
        float before = t.inputText.getPaint().measureText("Hello");
        fontRow(t, row).performClick();
        // Clicking a server row starts a download; the row turning builtIn marks it finished.
        runUntil("the font download", () -> t.fontItems.get(row).builtIn, 10);
        File downloaded = new File(fonts, "DejaVuSans-Bold.ttf");
        // A byte-for-byte match with the stub server's file shows the download arrived whole.
        assertArrayEquals(Files.readAllBytes(server("DejaVuSans-Bold.ttf").toPath()), Files.readAllBytes(downloaded.toPath()));
        assertEquals("My Text", ((TextView) fontRow(t, row).findViewById(R.id.font)).getText().toString());
        assertNotEquals(before, t.inputText.getPaint().measureText("Hello"), 0.5f);

        // A second screen rereads the fonts folder, so the downloaded file now lists as built-in
        // while the other server font stays remote.
        TextEditActivity again = open();
        runUntil("the server's fonts", () -> again.fontItems.size() == bundled + 2, 10);
        assertTrue("the downloaded font is a bundled one now", again.fontItems.get(bundled).builtIn);
        assertFalse(again.fontItems.get(bundled + 1).builtIn);
    }

    @Test
    public void withEveryServerFontAtHandMoreFontStaysAndSaysSo() throws Exception {
        // Both server fonts are placed in the fonts folder first, so the server has nothing new to
        // offer.
        for (String name : new String[] {"DejaVuSans-Bold.ttf", "DejaVuSerif-Italic.ttf"}) {
            Files.copy(server(name).toPath(), new File(fonts, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        TextEditActivity t = open();
        int last = t.fontItems.size() - 1;
        // With nothing new to download, the screen reports the download error as a toast.
        runUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null, 10);
        assertEquals(t.getString(R.string.error_download), ShadowToast.getTextOfLatestToast());
        assertEquals("More font", ((TextView) fontRow(t, last).findViewById(R.id.font)).getText().toString());
        // Cleared so the next wait only sees a toast caused by the click.
        ShadowToast.reset();
        fontRow(t, last).performClick();
        // The row's loading flag is set as soon as it is clicked and cleared when the answer
        // arrives.
        assertTrue("loading", t.fontItems.get(last).loading);
        runUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null, 10);
        assertFalse(t.fontItems.get(last).loading);
        // The list ends as one row per file in the fonts folder plus the single "More font" row.
        assertEquals(fonts.list().length + 1, t.fontItems.size());
    }

    @Test
    public void emptyTextAsksForText() {
        TextEditActivity t = open();
        t.inputText.setText("   ");
        t.rightButton.performClick();
        // Text of spaces only counts as empty; run(200) lets posted work finish before the toast
        // is read.
        run(200);
        assertEquals("Enter your text", ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());
    }

    /**
     * Each call builds and fully sets up a new instance, so one test may hold two screens at once.
     */
    private TextEditActivity open() {
        return Robolectric.buildActivity(TextEditActivity.class, new Intent(app, TextEditActivity.class)).setup().get();
    }

    /** The clickable cell of font row `i`, laid out. */
    private static View fontRow(TextEditActivity t, int i) {
        RecyclerView grid = t.fontRecycler;
        // Idling first applies pending adapter updates before the grid is measured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An exact width and a height of at most 2000 px lay out the rows, so view holders exist
        // for findViewHolderForAdapterPosition, which returns null for rows not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getTop() + grid.getMeasuredHeight());
        // The clickable cell is the parent of the R.id.font label.
        return (View) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.font).getParent();
    }

    private static File server(String name) {
        // Server fonts are read from the project folder in the basedir property, or from the
        // working folder when it is unset.
        return new File(System.getProperty("basedir", "."), "stubs/server/data/fonts/" + name);
    }

    private static int opaquePixels(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                // The unsigned shift by 24 yields the alpha byte as 0–255; a signed shift would
                // make opaque pixels negative.
                n += (b.getPixel(x, y) >>> 24) > 200 ? 1 : 0;
            }
        }
        return n;
    }
}
