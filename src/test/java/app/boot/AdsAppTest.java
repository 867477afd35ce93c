package app.boot;

import android.content.Intent;
import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import com.unity3d.ads.UnityAds;
import com.video.maker.videomakerpro.GalleryActivity;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import testing.AppTestBase;

/** The app from its start, as a new process, with the ads module's calls going to an AdsServer. */
@Config(application = NewProcessApp.class)
public abstract class AdsAppTest extends AppTestBase {

    /** Settings under which every ad network is on: Google, Unity, MoPub and the owner's campaigns. */
    protected static final String[] ALL_NETWORKS = {
        "ads.init.networkModel.gg.enable=1", "ads.init.networkModel.gg.full=gg-full", "ads.init.networkModel.gg.nativeAds=gg-native",
        "ads.init.networkModel.gg.nativeBannerAds=gg-banner", "ads.init.networkModel.gg.app_open=gg-open",
        "ads.init.networkModel.unityAds.enable=1", "ads.init.networkModel.unityAds.full=unity-game",
        "ads.init.networkModel.myAss.interstitial=1",
        "ads.init.networkModel.mopub.enable=1", "ads.init.networkModel.mopub.native=mopub-native",
        "ads.init.networkModel.mopub.full=mopub-full", "ads.init.networkModel.mopub.medium_rectangle=mopub-rect",
        "ads.init.amongModel.appAmong.enable=1", "ads.init.amongModel.appAmong.gg=3", "ads.init.amongModel.appAmong.unity=2",
        "ads.init.amongModel.appAmong.mopub=1", "ads.init.amongModel.appAmong.owner=1"
    };

    protected MainApplication main;

    @Before
    public void mainApplication() {
        main = (MainApplication) app;
    }

    @After
    public void resetStandIns() {
        MobileAds.failLoads = false;
        MoPub.failLoads = false;
        UnityAds.failLoads = false;
    }

    /** Points the ads module at a server with these settings changes; call before the looper runs. */
    protected static AdsServer serve(String... changes) throws Exception {
        return AdsServer.with(changes).pointApp();
    }

    /** ALL_NETWORKS with more changes after it. */
    protected static String[] allNetworksAnd(String... more) {
        String[] changes = Arrays.copyOf(ALL_NETWORKS, ALL_NETWORKS.length + more.length);
        System.arraycopy(more, 0, changes, ALL_NETWORKS.length, more.length);
        return changes;
    }

    /** Runs the app until init is done, the start-up delay has passed and the owner's campaigns are stored. */
    protected void startUp() {
        runUntil("init and campaigns", () -> main.getInitDone() && main.startupReady
                && !main.prefsHelper.getToopMax().isEmpty(), 20);
    }

    /** Opens the screen where the user picks photos: a base activity (AdsActivity) that loads the MoPub interstitial. */
    protected ActivityController<GalleryActivity> openGallery() {
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class)).setup();
        run(200);
        return gallery;
    }
}
