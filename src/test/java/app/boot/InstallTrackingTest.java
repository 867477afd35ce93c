/*
 * Exercises install reporting from a fresh app start against the test server under three
 * application setups. The default setup has no Play Store. WithPlayStore registers a store
 * package, resolves and binds its referrer service and answers REFERRER. Reported writes the
 * INSTALL_SUCCESS flag before start-up. The tests read that flag and the server's "install: " log
 * lines.
 */
package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 2: install referrer and install tracking, from the app's start. */
public class InstallTrackingTest extends AdsAppTest {

    static final String REFERRER = "utm_source=google-play&utm_medium=organic";

    /** A device with a Play Store whose install-referrer service answers REFERRER. */
    public static class WithPlayStore extends NewProcessApp {
        @Override
        public void onCreate() {
            String vending = "com.android.vending";
            ComponentName service = new ComponentName(vending, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
            PackageInfo store = new PackageInfo();
            store.packageName = vending;
            store.versionCode = 83000000;
            shadowOf(getPackageManager()).installPackage(store);
            ResolveInfo resolve = new ResolveInfo();
            resolve.serviceInfo = new ServiceInfo();
            resolve.serviceInfo.packageName = vending;
            resolve.serviceInfo.name = service.getClassName();
            shadowOf(getPackageManager()).addResolveInfoForIntent(
                    new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service), resolve);
            shadowOf(this).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
                @Override
                public Bundle c(Bundle request) {
                    Bundle details = new Bundle();
                    details.putString("install_referrer", REFERRER);
                    return details;
                }
            });
            // Called last, so the package, the intent resolution and the bound service are all
            // registered before the app's own start-up runs.
            super.onCreate();
        }
    }

    /** A later launch, after the install was reported. */
    public static class Reported extends NewProcessApp {
        @Override
        public void onCreate() {
            // commit() writes synchronously, so the flag is stored before super.onCreate() starts
            // the app.
            getSharedPreferences("fucking_pref", MODE_PRIVATE).edit().putBoolean("INSTALL_SUCCESS", true).commit();
            super.onCreate();
        }
    }

    private boolean installed() {
        return main.prefsHelper.getPrefs().getBoolean("INSTALL_SUCCESS", false);
    }

    @Test
    public void withoutPlayStoreTheFallbackReportsTheInstall() throws Exception {
        AdsServer server = serve();
        runUntil("install reported", () -> installed() && server.count("install: ") == 1, 20);
        assertTrue(main.prefsHelper.getDeviceId().matches("[0-9a-f]{32}"));
        // Without a Play Store, the referrer part is empty, which the pattern matches as "referrer
        // " followed directly by ")". The network type must be one of four words.
        assertTrue(server.last("install: "), server.last("install: ").matches("install: " + app.getPackageName() + " on .* \\(Android " + Build.VERSION.RELEASE + ", (Mobile|Wifi|Vpn|Undified), referrer \\).*"));
    }

    @Test
    @Config(application = WithPlayStore.class)
    public void playStoreReferrerIsSavedAndReported() throws Exception {
        AdsServer server = serve();
        runUntil("install reported", () -> installed() && server.count("install: ") == 1, 20);
        assertEquals(REFERRER, main.prefsHelper.getReferrer());
        assertTrue(server.last("install: "), server.last("install: ").contains(", referrer " + REFERRER + ")"));
    }

    @Test
    public void refusedReportIsNotMarkedDone() throws Exception {
        // Under tokenSlackSeconds=-1, the tracking call is expected to answer 200 while the server
        // logs no install, as the assertions below require.
        AdsServer server = serve("tokenSlackSeconds=-1");
        runUntil("tracking answered", () -> server.count("POST /ads/track -> 200") == 1, 20);
        // Extra looper time after the answer gives the app a chance to save the flag, so its
        // absence means something.
        run(300);
        assertFalse(installed());
        assertEquals(0, server.count("install: "));
    }

    @Test
    @Config(application = Reported.class)
    public void reportedInstallIsNotReportedAgain() throws Exception {
        AdsServer server = serve();
        runUntil("init", main::getInitDone, 20);
        // Runs a further second after init, so any tracking call would have time to reach the
        // server log.
        run(1000);
        assertEquals(0, server.count("POST /ads/track"));
    }
}
