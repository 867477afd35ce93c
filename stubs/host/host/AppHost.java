// The host's part of starting the app, with Robolectric standing in for Android (not one of the tests):
// it starts the stand-in server (and points the ads module's URL settings at it), lets Robolectric create the application from the manifest, starts the
// launcher activity, runs the main looper so that the app goes on by itself, brings each activity that
// the app starts to the front (and back, when the front one finishes), prints each one, and saves a PNG
// of the window that it shows at the end.
// Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dhost.seconds=15]
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        StubServerProcess.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        install(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        bringToFront(launch);
        long seconds = Long.getLong("host.seconds", 15);
        for (long step = 0; step < seconds * 10; step++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                bringToFront(next);
            } else if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (stack.isEmpty()) {
                    System.out.println("the app closed");
                    return;
                }
                stack.peek().restart().resume();
                System.out.println("front: " + stack.peek().get().getClass().getName());
            }
        }
        saveWindow(stack.peek().get());
    }

    /** Runtime permissions: the user answers them when the app asks, so the host grants none of them. */
    private static final Set<String> RUNTIME = Set.of(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);

    /**
     * What Android does when it installs and starts the app's process and Robolectric leaves out:
     * grants the install-time permissions that the manifest asks for, creates the manifest's content
     * providers, puts the device on Wi-Fi, and gives it its media store (MediaStoreProvider).
     */
    public static void install(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
        for (String permission : info.requestedPermissions) {
            if (!RUNTIME.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        MediaStoreProvider.register(MediaStoreProvider.defaultFolder());
    }

    private void bringToFront(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> back = stack.peek();
            back.pause().stop();
            if (back.get().isFinishing()) {
                stack.pop().destroy();
            }
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        System.out.println("front: " + type.getName());
    }

    private static void saveWindow(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("basedir", "."), "target/app-host/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("window saved: " + out.getPath());
    }
}
