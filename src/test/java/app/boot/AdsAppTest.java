package app.boot;

import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import com.unity3d.ads.UnityAds;
import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import testing.AppTestBase;

/** The app from its start, as a new process, with the ads module's calls going to an AdsServer. */
@Config(application = NewProcessApp.class)
public abstract class AdsAppTest extends AppTestBase {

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
}
