package app.boot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.video.maker.videomakerpro.MyApplication;
import java.lang.reflect.Field;

/**
 * The manifest's MyApplication as a new process starts it. Robolectric makes a new Application for
 * each test but keeps one JVM, so the process-wide singletons (which on a device live exactly as
 * long as the one Application) would still hold an earlier test's application; they are cleared
 * first, as a new process has them. The manifest's normal permissions are granted, as Android does
 * at install (Robolectric's package manager knows no platform permission, so AppHost.install cannot
 * tell them normal).
 */
public class NewProcessApp extends MyApplication {

    @Override
    public void onCreate() {
        clearProcessState(this);
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }

    static void clearProcessState(Application application) {
        app.data.SettingsStore.Companion.setInstance(null);
        app.config.NetworkChecker.Companion.setInstance(null);
        ads.pool.GoogleNativeLoader.Companion.setSharedInstance(null);
        ads.pool.GoogleBannerLoader.Companion.setSharedInstance(null);
        set(app.ads.InterstitialAdManager.class, null, "instance", null);
        set(ads.pool.MopubAdPoolManager.class, null, "INSTANCE", null);
        set(ads.pool.FallbackAdPoolManager.class, null, "INSTANCE", null);
        set(com.mopub.common.MoPub.class, null, "sdkInitialized", false);
        set(com.unity3d.ads.UnityAds.class, null, "initialized", false);
        // The process lifecycle owner: fresh counters and observers, bound to this application.
        // (The first time, the startup provider binds it, as on a device.)
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        if (get(owner, "handler") != null) {
            set(ProcessLifecycleOwner.class, owner, "startedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "resumedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "pauseSent", true);
            set(ProcessLifecycleOwner.class, owner, "stopSent", true);
            set(ProcessLifecycleOwner.class, owner, "registry", new LifecycleRegistry(owner));
            owner.attach$lifecycle_process_release(application);
        }
    }

    private static Object get(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, Object target, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
