/*
 * Drives the gallery screen end to end under Robolectric with native graphics. Before each test,
 * four coloured JPEGs are written into two folders with set modification times and registered with
 * MediaStoreProvider. Each test then reaches the gallery the way a user does, through the home
 * screen's Create video button, and checks the album rows, the selection strip, the transition
 * picker and the export to square PNGs. The static counterText is read straight off
 * GalleryActivity. openAlbum has to run before tap, because tap indexes the grid of the fragment
 * that openAlbum leaves in the container.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.dialog.ImageSelectView;
import app.gallery.BlurredBackgroundFactory;
import app.gallery.StorageUtils;
import app.music.picker.AlbumGalleryFragment;
import app.music.picker.AlbumPhotosFragment;
import com.free.video.maker.music.slide.maker.R;
import host.MediaStoreProvider;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import testing.AppTestBase;

/** The gallery, from the home screen's Create video: albums, photos into the strip, transitions, export. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest extends AppTestBase {

    /**
     * The blue photo whose EXIF orientation says rotate 90. It is the oldest Camera photo, so it
     * sits third in that grid, and export is expected to turn it.
     */
    private File sideways;

    @Before
    public void devicePhotos() throws Exception {
        File media = new File(app.getCacheDir(), "device");
        // The times set the grid order. Within Camera, red (…003 000) is newest, then green, then
        // sideways, so positions 0, 1 and 2 hold red, green and sideways. The beach photo is older
        // and alone in Trip.
        photo(new File(media, "Trip/beach.jpg"), Color.YELLOW, 1_600_000_000_000L);
        photo(new File(media, "Camera/red.jpg"), Color.RED, 1_700_000_003_000L);
        photo(new File(media, "Camera/green.jpg"), Color.GREEN, 1_700_000_002_000L);
        sideways = photo(new File(media, "Camera/sideways.jpg"), Color.BLUE, 1_700_000_001_000L);
        ExifInterface exif = new ExifInterface(sideways.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Saving the EXIF tag rewrites the file and so moves its modification time; setting the
        // time again keeps sideways the oldest Camera photo.
        sideways.setLastModified(1_700_000_001_000L);
        // Done last, once all four photos and their times are in place.
        MediaStoreProvider.register(media);
    }

    @Test
    public void anAlbumsPhotosGoIntoTheStripEachWithATransitionAndTheHintsBlink() {
        GalleryActivity gallery = gallery();
        RecyclerView albums = albumList(gallery);
        // The AllPhotos row counts the photos of both folders, 3 + 1 = 4.
        assertEquals(Arrays.asList("AllPhotos 4", "Camera 3", "Trip 1"), albumRows(albums));
        AlbumPhotosFragment camera = openAlbum(gallery, "Camera");
        assertEquals(3, camera.recyclerView.getChildCount());
        // Index 2 holding the oldest file confirms the grid is ordered newest first by
        // modification time.
        assertEquals(sideways, new File(camera.photos.get(2).thumbPath));

        tap(camera, 0);
        // The counter shows the selected count over the strip's limit of 25.
        assertEquals("[1/25]", GalleryActivity.counterText.getText().toString());
        ImageSelectView first = gallery.selectedItems.get(0);
        assertEquals(View.GONE, first.effectImage.getVisibility());
        // A lone photo keeps its effect badge hidden, yet it already has a random effect from 1 to
        // 11; 0 means none, as the effect test's button order shows.
        assertTrue(first.getEffType() >= 1 && first.getEffType() <= 11);
        tap(camera, 1);
        // Only once a second photo follows does the first photo's badge appear, and it starts
        // blinking.
        assertEquals(View.VISIBLE, first.effectImage.getVisibility());
        assertNotNull(first.effectImage.getAnimation());
        assertNull(gallery.editButton.getAnimation());
        tap(camera, 2);
        assertEquals("[3/25]", GalleryActivity.counterText.getText().toString());
        // The edit button starts its blinking hint only at three photos, the least that export
        // accepts, as the export test's toast shows.
        assertNotNull(gallery.editButton.getAnimation());
        assertEquals(3, gallery.imageContainer.getChildCount());
        for (int i = 0; i < 3; i++) {
            // The strip keeps tap order, so its items match the grid positions tapped.
            assertEquals(camera.photos.get(i).uri, gallery.selectedItems.get(i).getUri());
        }

        // a photo's close button: out of the strip, the rest renumbered
        Uri last = gallery.selectedItems.get(2).getUri();
        // Removing the middle photo moves the last one to index 1 and renumbers it. The new count
        // is also saved to MyPrefsFile under "number".
        gallery.selectedItems.get(1).closeButton.performClick();
        assertEquals("[2/25]", GalleryActivity.counterText.getText().toString());
        assertEquals(2, gallery.imageContainer.getChildCount());
        assertEquals(1, gallery.selectedItems.get(1).getIndexChild());
        assertEquals(last, gallery.selectedItems.get(1).getUri());
        assertEquals(2, app.getSharedPreferences("MyPrefsFile", 0).getInt("number", -1));
    }

    @Test
    public void theStripTakesAtMost25Photos() {
        GalleryActivity gallery = gallery();
        AlbumPhotosFragment trip = openAlbum(gallery, "Trip");
        // Trip has one photo, so all 26 taps add the same photo again. The 26th tap is refused,
        // which leaves 25.
        for (int i = 0; i < 26; i++) {
            tap(trip, 0);
        }
        assertEquals(25, gallery.imageContainer.getChildCount());
        assertEquals("[25/25]", GalleryActivity.counterText.getText().toString());
    }

    @Test
    public void eachEffectButtonSetsItsTransitionOnThatPhoto() {
        GalleryActivity gallery = gallery();
        AlbumPhotosFragment camera = openAlbum(gallery, "Camera");
        tap(camera, 0);
        tap(camera, 1);
        ImageSelectView first = gallery.selectedItems.get(0);
        int second = gallery.selectedItems.get(1).getEffType();
        // The button at array index n sets effType n, so effNone gives 0 and effZoom gives 11.
        int[] buttons = {R.id.effNone, R.id.effBlindH, R.id.effBlindV, R.id.effBroad, R.id.effCircle, R.id.effClock,
                R.id.effDissolve, R.id.effFade, R.id.effFlashW, R.id.effFlashB, R.id.effSlide, R.id.effZoom};
        for (int effect = 0; effect < buttons.length; effect++) {
            // Tapping the badge opens the effect panel for this photo only.
            first.effectImage.performClick();
            assertEquals(View.VISIBLE, gallery.effectContainer.getVisibility());
            gallery.findViewById(buttons[effect]).performClick();
            assertEquals(effect, first.getEffType());
            // The panel hides after a delay, so the looper is advanced a second before checking,
            // and before the panel is opened again for the next effect.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, gallery.effectContainer.getVisibility());
        }
        // The second photo's random effect is untouched by all twelve changes made to the first
        // photo.
        assertEquals(second, gallery.selectedItems.get(1).getEffType());
    }

    @Test
    public void exportWantsThreePhotosThenWritesBlurredSquaresAndOpensTheEditor() throws Exception {
        GalleryActivity gallery = gallery();
        AlbumPhotosFragment camera = openAlbum(gallery, "Camera");
        tap(camera, 0);
        tap(camera, 2);
        // With only two photos, export is refused with the more_pic toast.
        gallery.editButton.performClick();
        assertEquals(app.getString(R.string.more_pic), ShadowToast.getTextOfLatestToast());
        run(300);
        // After 300 ms the temp image folder still exists and is empty, so nothing was written.
        assertEquals(0, new File(StorageUtils.tempImagePath).list().length);

        // a photo that can no longer be read
        tap(camera, 1);
        // Green was added last and is now deleted from disk, so export must cope with a file it
        // cannot read. The strip holds red, sideways and green in that order.
        assertTrue(new File(camera.photos.get(1).thumbPath).delete());
        // The container around the edit button also starts the export.
        gallery.editButtonContainer.performClick();
        Intent[] editor = new Intent[1];
        // Export finishes some time later, so the test polls for the editor intent and gives up
        // after 30.
        runUntil("the editor", () -> (editor[0] = shadowOf(app).getNextStartedActivity()) != null, 30);
        assertEquals(EditVideoNewActivity.class.getName(), editor[0].getComponent().getClassName());
        assertTrue(gallery.isFinishing());
        // The progress maximum equals the photo count, three, and the dialog is already dismissed
        // when the editor starts.
        assertEquals(3, gallery.progressDialog.progressBar.getMax());
        assertFalse(gallery.progressDialog.dialog.isShowing());

        // dataVideo is a JSON array with one object per strip photo, in strip order, giving the
        // PNG path and the effect code.
        JSONArray data = new JSONArray(editor[0].getStringExtra("dataVideo"));
        assertEquals(3, data.length());
        int size = BlurredBackgroundFactory.defaultSize;
        Bitmap[] written = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            // Index 2, for example, gives img002.png.
            String path = StorageUtils.tempImagePath + "/img00" + i + ".png";
            assertEquals(path, data.getJSONObject(i).getString("path"));
            assertEquals(gallery.selectedItems.get(i).getEffType(), data.getJSONObject(i).getInt("eff"));
            try (FileInputStream png = new FileInputStream(path)) {
                written[i] = BitmapFactory.decodeStream(png);
            }
            // Each output is a defaultSize square, whatever the 640 x 480 source.
            assertEquals(size, written[i].getWidth());
            assertEquals(size, written[i].getHeight());
        }
        // the red photo as it is (its white band on top); the sideways one turned (its band at the right)
        assertWhite(written[0].getPixel(size / 2, size / 8 + 5));
        assertEquals(Color.RED, near(written[0].getPixel(size / 2, size / 2)));
        // Turned by 90 degrees, the photo is 480 x 640 and fills 3/4 of the width, between size/8
        // and 7/8 of size. The top band moves to the right, so the point 7/8 of size - 5 is white.
        assertWhite(written[1].getPixel(size * 7 / 8 - 5, size / 2));
        assertEquals(Color.BLUE, near(written[1].getPixel(size / 2, size / 2)));
        // The unreadable photo becomes the nophotos drawable, so the rounded centre colours of
        // that drawable and of the third output must match.
        Bitmap placeholder = BitmapFactory.decodeResource(app.getResources(), R.drawable.nophotos);
        assertEquals(near(placeholder.getPixel(placeholder.getWidth() / 2, placeholder.getHeight() / 2)),
                near(written[2].getPixel(size / 2, size / 2)));
    }

    @Test
    public void aFrameOfAnotherShapeFitsThePhotoOverABackdropBlurredOverItAll() {
        Bitmap photo = BitmapFactory.decodeFile(new File(app.getCacheDir(), "device/Camera/red.jpg").getPath());
        Bitmap tall = BlurredBackgroundFactory.createBlurredBackground(app, photo, 1280, 720);
        // The pixel reads show the third argument is the height and the fourth the width. In this
        // 720-wide, 1280-tall frame the photo fits by width to 720 x 540, centred between y = 370
        // and y = 910. The point y = 1270 lies below it, so its red comes from the blurred
        // backdrop.
        assertEquals(Color.RED, near(tall.getPixel(700, 1270)));
        // 960 x 720 in the middle of 1280 x 720, its white band at the top
        Bitmap wide = BlurredBackgroundFactory.createBlurredBackground(app, photo, 720, 1280);
        // Scaled to 720 high, the photo is 960 wide and starts at x = 160. The point (640, 45)
        // falls inside its top white band.
        assertWhite(wide.getPixel(640, 45));
    }

    private GalleryActivity gallery() {
        // Granting storage up front lets Create video go straight to the gallery, with no
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting 600 ms first keeps the home screen from ignoring the tap as too soon after an
        // earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        home.findViewById(R.id.btnCreateVideo).performClick();
        Intent[] next = new Intent[1];
        // The gallery intent arrives some time after the tap, so it is polled for.
        runUntil("the gallery", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 20);
        // Robolectric records started activities but does not launch them, so the intent is
        // replayed into a new controller.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next[0]).setup().get();
        // Album rows fill in later, so the gallery is returned only once at least one row is
        // bound.
        runUntil("the albums", () -> !albumRows(albumList(gallery)).isEmpty(), 10);
        return gallery;
    }

    private static RecyclerView albumList(GalleryActivity gallery) {
        return ((AlbumGalleryFragment) gallery.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).recyclerView;
    }

    private static List<String> albumRows(RecyclerView albums) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView name = albums.getChildAt(i).findViewById(R.id.album_name);
            // Only children that have an album name view are counted.
            if (name != null) {
                rows.add(name.getText() + " " + ((TextView) albums.getChildAt(i).findViewById(R.id.album_count)).getText());
            }
        }
        return rows;
    }

    /** Taps the album; returns its photos as the grid shows them (newest first). */
    private static AlbumPhotosFragment openAlbum(GalleryActivity gallery, String name) {
        RecyclerView albums = albumList(gallery);
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView text = albums.getChildAt(i).findViewById(R.id.album_name);
            if (text != null && text.getText().toString().equals(name)) {
                ((View) albums.getChildAt(i).findViewById(R.id.media_photo_image).getParent()).performClick();
            }
        }
        // Gives the fragment swap and the photo grid 200 ms to settle.
        run(200);
        // If no album name matched, the container still holds the album list and this cast throws.
        return (AlbumPhotosFragment) gallery.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void tap(AlbumPhotosFragment album, int photo) {
        // Only the grid's attached children are indexed, so only photos already laid out can be
        // tapped.
        album.recyclerView.getChildAt(photo).findViewById(R.id.thumb).performClick();
    }

    private static File photo(File file, int colour, long taken) throws Exception {
        file.getParentFile().mkdirs();
        // The mask keeps just the red, green and blue bytes of the Android colour.
        MediaStoreProvider.writePhoto(file, 640, 480, new java.awt.Color(colour & 0xffffff));
        file.setLastModified(taken);
        return file;
    }

    private static void assertWhite(int pixel) {
        // The raw pixel in hex is the failure message, so a mismatch shows the unrounded value.
        assertEquals(Integer.toHexString(pixel), Color.WHITE, near(pixel));
    }

    /** The colour rounded to its nearest pure one (JPEG and RGB 565 shift it a little). */
    private static int near(int pixel) {
        // Each channel above 127 becomes 255, and any other becomes 0; for example, (250, 6, 3)
        // becomes pure red.
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0, Color.blue(pixel) > 127 ? 255 : 0);
    }
}
