package app.ads.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import app.boot.AdsAppTest;
import app.boot.AdsServer;
import app.config.ConfigCache;
import app.model.AdLoadResult;
import ixbezo.cucumbering.data.model.DudeModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Job 4: the owner's campaigns (ToopAdsTask), synced at each init: stored, kept or cleared by the server's code. */
public class OwnerCampaignSyncTest extends AdsAppTest {

    private String stored() {
        return main.prefsHelper.getToopMax();
    }

    private void syncAgain(AdsServer server, int syncs) {
        main.setLastInitTime(System.currentTimeMillis() - 11 * 60 * 1000);
        main.startInit(); // as the home screen does when it opens
        runUntil("sync " + syncs, () -> server.count("POST /ads/sml -> 200") == syncs && !main.getInitInProgress(), 20);
    }

    @Test
    public void campaignsAreStoredThenKeptThenClearedWhenTheirAppsAreInstalled() throws Exception {
        AdsServer server = serve();
        runUntil("campaigns stored", () -> !stored().isEmpty(), 20);
        AdLoadResult campaigns = ConfigCache.INSTANCE.getAppConfig(app);
        List<String> packages = new ArrayList<>();
        for (DudeModel campaign : campaigns.getAds()) packages.add(campaign.getPackageName());
        assertEquals(Arrays.asList("com.example.music.player", "com.example.photo.collage"), packages);
        String list = stored();
        String sign = main.prefsHelper.getSign();
        assertFalse(sign.isEmpty());

        syncAgain(server, 2); // the app sends its sign back: nothing new (code 1), its list is kept
        assertEquals(list, stored());
        assertEquals(sign, main.prefsHelper.getSign());

        for (String name : packages) { // the user installs both promoted apps
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        syncAgain(server, 3); // nothing left to promote (code 3): the list is cleared
        assertEquals("", stored());
        assertFalse(sign.equals(main.prefsHelper.getSign()));
    }
}
