/*
 * Checks the ads init that MainApplication starts by itself at launch. It covers what the init
 * stores from the served config, that repeat calls are ignored while an init runs or within ten
 * minutes of the last one, and that an unreachable server reports failure and sets up no ads.
 */
package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.config.AppConstants;
import app.data.SettingsStore;
import java.net.ServerSocket;
import org.junit.Test;

/** Job 1: start-up init from MainApplication.onCreate, its guards and its failure. */
public class StartupInitTest extends AdsAppTest {

    /**
     * Calls of the init callback: index 0 counts successes, index 1 failures.
     */
    private final int[] heard = new int[2];

    private void listen() {
        main.setInitCallback(new MainApplication.InitCallback() {
            @Override
            public void onSuccess() {
                heard[0]++;
            }

            @Override
            public void onFailure() {
                heard[1]++;
            }
        });
    }

    @Test
    public void startStoresTheServersConfigAndSetsUpAds() throws Exception {
        serve(ALL_NETWORKS);
        listen();
        runUntil("init", main::getInitDone, 20);
        SettingsStore store = main.prefsHelper;
        assertTrue(store.getPrefs().getBoolean("Key_Init_done", false));
        assertEquals("gg-open", store.getGgConfig().getApp_open());
        assertEquals(1, store.getAppInfoConfig().getLive());
        assertEquals(3, store.getAppAmongConfig().getGg());
        assertEquals(1, store.getMyAssConfig().getNativeEnable());
        assertEquals("mopub-rect", store.getMopubConfig().getMedium_rectangle());
        assertEquals("{\"appOpen\":30}", store.getPrefs().getString("KEY_InDura_CONFIG", ""));
        assertEquals(1, heard[0]);
        assertEquals(0, heard[1]);
        runUntil("ads set up", () -> main.getAppOpenManager() != null, 5);
        assertNotNull(main.nativeAdsLoader.getOverflowPool());
        assertNotNull(main.bannerAdsLoader.getOverflowPool());
    }

    @Test
    public void initRunsOnceWhileInProgressAndAgainOnlyAfterTenMinutes() throws Exception {
        AdsServer server = serve();
        listen();
        main.startInit(); // while the start's own init is in progress
        // Waiting for the later request and for the in-progress flag to clear means the first init
        // has finished before the next call.
        runUntil("init, catalogue and campaigns", () -> server.count("POST /ads/sml") == 1 && !main.getInitInProgress(), 20);
        main.startInit(); // within ten minutes of the last
        // The flag is still clear right after the call, so this call started nothing.
        assertFalse(main.getInitInProgress());
        run(500);
        assertEquals(1, server.count("POST /ads/init"));
        assertEquals(1, heard[0]);
        // Moving the last init time back eleven minutes lets the next call run.
        main.setLastInitTime(System.currentTimeMillis() - 11 * 60 * 1000);
        main.startInit();
        runUntil("second init", () -> heard[0] == 2, 20);
        assertEquals(2, server.count("POST /ads/init"));
    }

    @Test
    public void unreachableServerFailsInitAndLoadsNoAds() throws Exception {
        serve();
        int closed;
        // Binding and then closing a socket yields a free port with nothing listening, so the init
        // request is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        AppConstants.INSTANCE.setHomePageUrl("http://127.0.0.1:" + closed + "/ads/init");
        listen();
        runUntil("init failure", () -> heard[1] == 1, 20);
        run(1100); // past the start-up delay
        assertFalse(main.getInitDone());
        assertFalse(main.prefsHelper.getPrefs().getBoolean("Key_Init_done", false));
        // No app-open manager: a failed init sets up no ads.
        assertNull(main.getAppOpenManager());
        assertEquals(0, heard[0]);
    }
}
