/*
 * Drives the home screen under Robolectric and checks its theme strip against the theme server
 * whose address is in ServerConfig.baseUrl. Each test builds the screen with home(), which waits
 * until themesLoaded is false, then reads the strip's rows by their title text through titles()
 * and row(). Tests that pick a theme grant storage read, tap the row's thumbnail and wait in
 * waitForGallery() for the gallery to be started; the chosen folder is read back from shared
 * preferences. serverDown() and serverBack() swap the address and drop the kept content client, so
 * the next screen makes a client for the new address.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.download.ServiceHolder;
import app.gallery.ServerConfig;
import app.gallery.StorageUtils;
import com.free.video.maker.music.slide.maker.R;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import testing.AppTestBase;

/** The home screen's theme strip: the bundled theme, the server's ones, their download and choice. */
public class MainActivityThemesTest extends AppTestBase {
    /**
     * The address as it was at set-up, so each test can put it back after pointing it elsewhere.
     */
    private final String serverUrl = ServerConfig.baseUrl;

    /**
     * Runs after each test; the offline test also calls it midway, to bring the server back before
     * asking again.
     */
    @After
    public void serverBack() {
        ServerConfig.baseUrl = serverUrl;
        // the content client is kept across screens: let the next one be made for the server again
        ServiceHolder.Companion.setInstance(null);
    }

    @Test
    public void theBundledThemeComesFirstThenTheServersOnes() {
        MainActivity home = home();
        // "The Love" is the theme bundled with the app and comes first; the two others come from
        // the server's list in that order.
        assertEquals(Arrays.asList("The Love", "hearts", "sunset"), titles(home));
        // A bundled theme has nothing to fetch, so its download icon is hidden; a server theme not
        // yet on disk shows it.
        assertEquals(View.GONE, row(home, "The Love").findViewById(R.id.iconDownload).getVisibility());
        assertEquals(View.VISIBLE, row(home, "hearts").findViewById(R.id.iconDownload).getVisibility());
    }

    @Test
    public void aDownloadedThemeStartsANewProjectWithIt() {
        // A folder of the theme's name under the animation path counts as downloaded, so the row
        // hides its icon and a tap goes straight to the gallery.
        assertTrue(new File(StorageUtils.animationPath, "hearts").mkdirs());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = home();
        assertEquals(View.GONE, row(home, "hearts").findViewById(R.id.iconDownload).getVisibility());
        row(home, "hearts").findViewById(R.id.thumb).performClick();
        waitForGallery();
        assertEquals("hearts", chosenTheme());
    }

    @Test
    public void aThemeNotYetDownloadedIsFetchedUnpackedAndChosen() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = home();
        row(home, "sunset").findViewById(R.id.thumb).performClick();
        // The popup shows as soon as the tap starts the fetch, and it is hidden again once the
        // gallery has been started.
        assertEquals(View.VISIBLE, home.downloadPopup.getVisibility());
        waitForGallery();
        assertEquals(View.GONE, home.downloadPopup.getVisibility());
        File theme = new File(StorageUtils.animationPath, "sunset");
        assertTrue(new File(theme, "theme1.png").isFile());
        // Only the chosen theme and theme18 are in the folder afterwards; waitForGallery also
        // expects theme18 to hold theme40.png.
        assertEquals(Arrays.asList("sunset", "theme18"), sorted(new File(StorageUtils.animationPath).list()));
        assertEquals("sunset", chosenTheme());
        assertEquals(View.GONE, row(home, "sunset").findViewById(R.id.iconDownload).getVisibility());
    }

    @Test
    public void aFailedListShowsThePlaceholderAndTheCachedListIsUsedOffline() {
        serverDown();
        MainActivity home = home();
        // With the list failing, the strip holds the bundled theme and one placeholder row with an
        // empty title.
        assertEquals(Arrays.asList("The Love", ""), titles(home));
        assertEquals(View.VISIBLE, home.themesRecycler.getChildAt(1).findViewById(R.id.more).getVisibility());
        assertEquals(app.getString(R.string.error_download), ShadowToast.getTextOfLatestToast());

        // a tap on the placeholder asks again: the server is back
        serverBack();
        home.themesRecycler.getChildAt(1).findViewById(R.id.thumb).performClick();
        // Waits, as home() does, until themesLoaded is false again, which the tests take as the
        // second request having ended.
        runUntil("the list again", () -> !home.themesLoaded, 15);
        run(100);
        assertEquals(Arrays.asList("The Love", "hearts", "sunset"), titles(home));

        // With the server down again, a new screen still shows both server themes, so the last
        // good list is kept and used offline.
        serverDown();
        assertEquals(Arrays.asList("The Love", "hearts", "sunset"), titles(home()));
    }

    private void serverDown() {
        // Nothing listens on port 1 of the loopback address, so each request there is refused.
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        ServiceHolder.Companion.setInstance(null);
    }

    private MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The flag is true while the list is being fetched; the last argument bounds the wait.
        runUntil("the theme list", () -> !home.themesLoaded, 15);
        run(100);
        return home;
    }

    private static List<String> titles(MainActivity home) {
        List<String> titles = new ArrayList<>();
        // Only the rows laid out as the recycler's children are read, so rows off the screen would
        // be missing.
        for (int i = 0; i < home.themesRecycler.getChildCount(); i++) {
            titles.add(((TextView) home.themesRecycler.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static View row(MainActivity home, String title) {
        // An unknown title gives index -1, and getChildAt(-1) returns null, so the caller then
        // fails on findViewById.
        return home.themesRecycler.getChildAt(titles(home).indexOf(title));
    }

    private void waitForGallery() {
        // The one-slot array keeps the intent taken inside the lambda, since
        // getNextStartedActivity removes it from the queue.
        Intent[] next = new Intent[1];
        runUntil("the gallery", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 20);
        assertEquals(GalleryActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(new File(StorageUtils.animationPath, "theme18/theme40.png").isFile());
    }

    private static List<String> sorted(String[] names) {
        // Sorts in place, as File.list gives no order.
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    private String chosenTheme() {
        // The same name serves as preferences file and key; mode 0 is private, and null means no
        // theme has been chosen yet.
        return app.getSharedPreferences("folderThemeSelected", 0).getString("folderThemeSelected", null);
    }
}
