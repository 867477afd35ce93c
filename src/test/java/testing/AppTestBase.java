package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import host.AppHost;
import host.StubServerProcess;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as Robolectric starts it from the manifest (MyApplication), with the stand-in server running,
 * the ads module pointed at it, and what the host does at install (AppHost.install) done.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void startApp() throws Exception {
        StubServerProcess.startForApp();
        app = RuntimeEnvironment.getApplication();
        AppHost.install(app);
    }

    /** Runs the main looper in step with real time, so that background work (server calls) goes on. */
    protected static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs what the main looper holds, then measures and lays out the view's window at its size. */
    protected static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /** Runs the main looper, as run() does, until the condition holds; fails after the given seconds. */
    protected static void runUntil(String what, BooleanSupplier condition, long seconds) {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
