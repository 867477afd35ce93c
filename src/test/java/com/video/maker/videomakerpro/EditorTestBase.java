package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.gallery.StorageUtils;
import com.free.video.maker.music.slide.maker.R;
import com.xw.repo.BubbleSeekBar;
import host.MediaStoreProvider;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import testing.AppTestBase;

/**
 * The slideshow editor as a user reaches it: home, Create video (or a theme), the device's three
 * photos (red, green, blue), Edit; the gallery writes them as 320-pixel squares (the screen's width)
 * and opens the editor. Helpers to look at its preview and to come back to it from its screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class EditorTestBase extends AppTestBase {

    protected ActivityController<EditVideoNewActivity> editor;

    protected EditVideoNewActivity openEditor() throws Exception {
        return openEditorFrom(home -> home.findViewById(R.id.btnCreateVideo).performClick());
    }

    /** Home, the given tap that starts a project, the three photos of the device's album, Edit. */
    protected EditVideoNewActivity openEditorFrom(Consumer<MainActivity> start) throws Exception {
        File camera = new File(app.getCacheDir(), "device/Camera");
        camera.mkdirs();
        int[] colours = {0xff0000, 0x00ff00, 0x0000ff};
        for (int i = 0; i < colours.length; i++) {
            MediaStoreProvider.writePhoto(new File(camera, i + ".jpg"), 640, 480, new java.awt.Color(colours[i]));
        }
        MediaStoreProvider.register(camera.getParentFile());
        // the first native graphics call on the main thread (a first one on a worker aborts the host)
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.IntBuffer.allocate(1));
        // the host's player: any source plays as a 20-second track ("" too, which the editor plays
        // until a song is picked)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20_000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        start.accept(home);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next(GalleryActivity.class)).setup().get();
        RecyclerView albums = gallery.findViewById(R.id.grid_view);
        runUntil("the albums", () -> albums.getAdapter().getItemCount() > 1, 10);
        layOut(albums);
        ((View) albums.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_photo_image).getParent()).performClick();
        run(100);
        RecyclerView photos = gallery.findViewById(R.id.grid_view);
        layOut(photos);
        for (int i = 0; i < 3; i++) {
            photos.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumb).performClick();
        }
        gallery.findViewById(R.id.btnEdit).performClick();
        editor = Robolectric.buildActivity(EditVideoNewActivity.class, next(EditVideoNewActivity.class)).setup();
        EditVideoNewActivity e = editor.get();
        runUntil("the photos load", () -> e.previewVideo.playing, 10);
        return e;
    }

    /** The next screen of this kind that the app opened. */
    protected Intent next(Class<?> screen) {
        Intent[] next = new Intent[1];
        runUntil(screen.getSimpleName(), () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                next[0] = i;
            }
            return next[0] != null;
        }, 20);
        return next[0];
    }

    /** Where the music picker leaves the trimmed track. */
    protected static String track() {
        return StorageUtils.tempVideoPath + "/music.mp3";
    }

    /** The music button, then the picker's answer as it gives it (SelectMusicActitvity's trimCallback). */
    protected void pickMusic(EditVideoNewActivity e) {
        e.findViewById(R.id.btnAddMusic).performClick();
        assertEquals(View.VISIBLE, e.musicLayout.getVisibility());
        e.findViewById(R.id.ln_no_music).performClick();
        ShadowActivity.IntentForResult request = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(SelectMusicActitvity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(143, request.requestCode);
        assertEquals(12_000, request.intent.getIntExtra("time_t", 0));
        editor.pause().stop();
        back(request, EditVideoNewActivity.RESULT_OK, new Intent().putExtra("audioPath", track()).putExtra("musicTitle", "Bright Tone"));
    }

    /** Back from the screen opened for a result: the editor gets its answer and comes to the front. */
    protected void back(ShadowActivity.IntentForResult request, int resultCode, Intent result) {
        editor.restart().start();
        shadowOf(editor.get()).receiveResult(request.intent, resultCode, result);
        editor.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The preview, once the chosen theme's pages have loaded and play: the frame it is stopped at. */
    protected static int themeShows(EditVideoNewActivity e) {
        runUntil("the theme's pages", () -> !e.pageCache.suspended && e.previewVideo.playing, 15);
        e.previewVideo.performClick();
        return e.currentFrame;
    }

    /** A cell of the strip shown under the preview (frames or themes). */
    protected static View row(EditVideoNewActivity e, int position) {
        layOut(e.recyclerView);
        return e.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The picture of a cell of that strip, which takes the tap. */
    protected static View cell(EditVideoNewActivity e, int position) {
        return row(e, position).findViewById(e.recyclerView.getAdapter() == e.frameAdapter ? R.id.imgThemes : R.id.thumb);
    }

    protected static String titles(Menu menu) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(i > 0 ? " " : "").append(menu.getItem(i).getTitle());
        }
        return titles.toString();
    }

    /** The photo as the gallery wrote it for the editor. */
    protected static Bitmap photo(int i) {
        return BitmapFactory.decodeFile(StorageUtils.tempImagePath + "/img00" + i + ".png");
    }

    protected Bitmap asset(String name) throws IOException {
        try (InputStream in = app.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** What the user should see: the photo with the layer, fitted to the preview's width, over it. */
    protected static Bitmap over(Bitmap photo, Bitmap layer) {
        Bitmap both = photo.copy(Bitmap.Config.ARGB_8888, true);
        float scale = (float) photo.getWidth() / layer.getWidth();
        Matrix fit = new Matrix();
        fit.setScale(scale, scale);
        new Canvas(both).drawBitmap(layer, fit, new Paint(Paint.FILTER_BITMAP_FLAG));
        return both;
    }

    /** The preview shows this picture: at its centre and near a corner. */
    protected static void assertShows(EditVideoNewActivity e, Bitmap expected) {
        Bitmap shot = shot(e);
        for (int[] at : new int[][]{{160, 160}, {20, 20}}) {
            assertEquals(Integer.toHexString(expected.getPixel(at[0], at[1])), Integer.toHexString(shot.getPixel(at[0], at[1])));
        }
    }

    protected static Bitmap shot(EditVideoNewActivity e) {
        View preview = e.previewVideo;
        Bitmap shot = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shot));
        return shot;
    }

    protected static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** A finger put on the bar's thumb and moved to x (the duration bar: 1 to 10 s, 8-pixel thumb). */
    protected static void drag(View bar, float x) {
        layOut(bar);
        float y = bar.getHeight() / 2f;
        float from = bar instanceof BubbleSeekBar ? 8 + (bar.getWidth() - 16) * (((BubbleSeekBar) bar).getProgress() - 1) / 9f : 0;
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, from, y));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y));
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
