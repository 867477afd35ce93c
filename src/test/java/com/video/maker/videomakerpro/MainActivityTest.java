/*
 * Exercises the home screen's buttons with Robolectric: Create video with its storage permission
 * flow, the saved videos strip, the rating dialog's split between mail and store, sharing, and the
 * exit dialog's rate button. Every tap goes through tap, which first waits past the half-second
 * tap guard and afterwards lets 100 ms of work run. nextStarted skips permission request intents,
 * so each check sees the screen the app itself opened. home drains the intents left by setup
 * before returning.
 */
package com.video.maker.videomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import app.gallery.StorageUtils;
import com.free.video.maker.music.slide.maker.R;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testing.AppTestBase;

/** The home screen: Create video, the saved videos strip, rate, share, the exit dialog's rate now. */
public class MainActivityTest extends AppTestBase {

    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Test
    public void createVideoAsksForStorageThenMakesTheFoldersCopiesTheDefaultThemeAndOpensTheGallery() throws Exception {
        MainActivity home = home();
        tap(home, R.id.btnCreateVideo);
        // Without the grant, the tap requests storage under request code 10101, the code that
        // answer replies with.
        assertEquals(10101, shadowOf(home).getLastRequestedPermission().requestCode);

        answer(home, true);
        // After the grant the gallery intent comes some time later, so it is polled for.
        Intent gallery = waitForStart();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        for (String folder : new String[]{StorageUtils.tempImagePath, StorageUtils.myVideoPath, StorageUtils.tempVideoPath,
                StorageUtils.tempAudioPath, StorageUtils.myMusicPath, StorageUtils.tempRootPath, StorageUtils.musicDownloadPath}) {
            assertTrue(folder, new File(folder).isDirectory());
        }
        // Every file of the theme18 asset folder is copied to the animation folder; the counts are
        // compared, not the contents.
        assertEquals(app.getAssets().list("theme18").length, new File(StorageUtils.animationPath, "theme18").list().length);
        // Before the gallery opens, the chosen theme is reset to empty and the photo count to 0.
        assertEquals("", app.getSharedPreferences("folderThemeSelected", 0).getString("folderThemeSelected", null));
        assertEquals(0, app.getSharedPreferences("MyPrefsFile", 0).getInt("number", -1));
    }

    @Test
    public void aRefusedStoragePermissionShowsItsSnackbars() {
        MainActivity home = home();
        // asked before: the app explains first, and its OK asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        tap(home, R.id.btnCreateVideo);
        assertEquals("Application need access media file. Do you want to grant this permissions?", snackbar(home));
        // While a rationale is due, nothing is requested until the snackbar's action is pressed.
        assertNull(shadowOf(home).getLastRequestedPermission());
        home.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(10101, shadowOf(home).getLastRequestedPermission().requestCode);
        answer(home, false);
        // A refusal while a rationale is still due shows the same snackbar again.
        assertEquals("Application need access media file. Do you want to grant this permissions?", snackbar(home));

        // refused for good: the OK opens the app's settings
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        answer(home, false);
        // Once no rationale is due, a refusal counts as final, and the action leads to settings
        // instead.
        assertEquals("All permissions was denied. please grant accept all of them to go further", snackbar(home));
        home.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent opens this package's details page through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void theSavedVideosShowNewestFirstAndATapPlaysOne() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity empty = home();
        // With no saved videos, the empty text shows instead of the list.
        assertEquals(View.VISIBLE, empty.emptyVideoText.getVisibility());
        assertEquals(View.GONE, empty.myVideosList.getVisibility());

        File older = SavedVideos.make("older.mp4", 1, 1_600_000_000_000L);
        File newer = SavedVideos.make("newer.mp4", 1, 1_700_000_000_000L);
        // A new home screen is opened after the files are written, and it lists them newest first
        // by modification time.
        MainActivity home = home();
        assertEquals(View.GONE, home.emptyVideoText.getVisibility());
        assertEquals(View.VISIBLE, home.myVideosList.getVisibility());
        assertEquals(newer.getPath(), home.myVideos.get(0).filePath);
        assertEquals(older.getPath(), home.myVideos.get(1).filePath);
        assertEquals(2, home.myVideosList.getChildCount());

        home.myVideosList.getChildAt(0).findViewById(R.id.thumb).performClick();
        Intent player = nextStarted();
        assertEquals(ViewVideoActivity.class.getName(), player.getComponent().getClassName());
        // The thumb plays the video by passing its path as urlVideo.
        assertEquals(newer.getPath(), player.getStringExtra("urlVideo"));

        tap(home, R.id.yourVideo);
        assertEquals(MyVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rateSendsLowRatingsToTheMailAndHighOnesToTheStoreOnceADay() {
        MainActivity home = home();
        rate(home, 2);
        assertEquals("You need to install mail application", ShadowToast.getTextOfLatestToast());
        // Two stars go to mail. With no app for mailto, the screen shows a toast and starts
        // nothing.
        assertNull(nextStarted());

        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        // Registers a mail activity for VIEW on mailto in the default category, the filter that
        // the rating's mail intent resolves against.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mail = new IntentFilter(Intent.ACTION_VIEW);
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        // Moves the last rating back more than a day, so the dialog is offered again.
        dayLater();
        rate(home, 2);
        assertTrue(nextStarted().getDataString().startsWith("mailto:feedback@mail.example"));

        // rated less than a day ago: straight to the store
        tap(home, R.id.btnRate);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

        dayLater();
        rate(home, 5);
        // High ratings open the store page with a time parameter appended.
        assertTrue(nextStarted().getDataString().startsWith("market://details?id=" + app.getPackageName() + "&time="));
    }

    @Test
    public void shareSendsTheStoreLinkThroughTheShareSheet() {
        MainActivity home = home();
        tap(home, R.id.btnShare);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateNowInTheExitDialogOpensTheStore() {
        MainActivity home = home();
        home.onBackPressed();
        home.exitDialog.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        run(100);
        assertTrue(nextStarted().getDataString().startsWith("market://details?id=" + app.getPackageName()));
        // The neutral button is rate now: it opens the store and finishes home.
        assertTrue(home.isFinishing());
    }

    private MainActivity home() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        run(100);
        // Drains every queued intent, including permission requests, so later checks see only new
        // ones.
        while (nextStarted() != null) {
            // what came before
        }
        return controller.get();
    }

    /** A user's tap: not within half a second of the one before, which the screen ignores. */
    private static void tap(MainActivity home, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        home.findViewById(id).performClick();
        // Lets 100 ms of the click's work run.
        run(100);
    }

    private void answer(MainActivity home, boolean grant) {
        if (grant) {
            // Also granted in the shadow, so any later check of the permission agrees with the
            // result delivered below.
            shadowOf(app).grantPermissions(STORAGE);
        }
        // Delivers the answer by calling the callback directly with the screen's request code.
        home.onRequestPermissionsResult(10101, new String[]{STORAGE},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        run(100);
    }

    private void rate(MainActivity home, int stars) {
        tap(home, R.id.btnRate);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Rate must open a dialog, and submitting the given stars must close it.
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.rateBar)).setRating(stars);
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertFalse(dialog.isShowing());
    }

    private static String snackbar(MainActivity home) {
        run(100);
        return ((TextView) home.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /** The last rating a day and an hour ago. */
    private void dayLater() {
        // 25 hours before now, that is now minus 90,000,000 ms.
        app.getSharedPreferences("getRateTime", 0).edit().putLong("getRateTime", System.currentTimeMillis() - 25 * 3600_000L).commit();
    }

    /** The next screen the app opened (the system's permission dialog aside). */
    private Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Robolectric records permission requests as started activities with this action, so they
        // are skipped.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private Intent waitForStart() {
        Intent[] next = new Intent[1];
        // Polls through nextStarted, so a pending permission request does not count as the next
        // screen.
        runUntil("the next screen", () -> (next[0] = nextStarted()) != null, 20);
        return next[0];
    }
}
