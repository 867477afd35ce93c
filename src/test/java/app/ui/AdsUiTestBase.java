package app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.boot.AdsAppTest;
import app.config.ConfigCache;
import app.dialog2.UpdateDialogFragment;
import com.video.maker.videomakerpro.MainActivity;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The ads module's screens: the app as a new process (on Wi-Fi, as AppHost.install sets it), with the
 * ads server; helpers to wait for its stored config and to follow the screens that it opens.
 */
public abstract class AdsUiTestBase extends AdsAppTest {

    @Before
    public void newProcess() {
        // process-wide, as the other singletons that a new process starts without
        UpdateDialogFragment.Companion.setInstance(null);
    }

    /** Runs the app until it has stored the server's init, app catalogue and owner campaigns. */
    protected void adsStored() {
        runUntil("the ads config", () -> main.getInitDone() && !main.prefsHelper.getToopMax().isEmpty()
                && ConfigCache.INSTANCE.getAppsForAppConfig(app) != null, 20);
    }

    /** The screen that the app opened last. */
    protected Intent opened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        return intent;
    }

    /** Builds the screen of an intent as Android would, up to resumed. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The home screen, opened as the splash screen opens it. */
    protected static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The title that a view shows is one of the server's owner campaigns. */
    protected static void assertCampaign(View root, int id) {
        String title = text(root, id);
        assertTrue(title, title.equals("Music Player") || title.equals("Photo Collage"));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
