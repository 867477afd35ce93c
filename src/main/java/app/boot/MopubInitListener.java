package app.boot;

import com.mopub.common.SdkInitializationListener;

import h.k.c.j_2;

import ads.pool.FallbackAdPoolManager;
import ads.pool.MopubAdPoolManager;
import app.ads.InterstitialAdManager;

/**
 * Runs once MoPub finishes initializing. adHelper, ownerAdsLoader and bannerAdsLoader must already
 * be assigned on the application, or refresh and loadPool fail.
 */
public final class MopubInitListener implements SdkInitializationListener {

    public final MainApplication owner;

    public MopubInitListener(MainApplication app) {
        this.owner = app;
    }

    @Override
    public final void onInitializationFinished() {
        MainApplication app = this.owner;
        j_2.e(app, "this$0");
        InterstitialAdManager adHelper = app.adHelper;
        j_2.c(adHelper);
        // The interstitial refreshes first, then the owner pool loads, then the banner pool.
        adHelper.refresh();
        MopubAdPoolManager ownerAdsLoader = app.ownerAdsLoader;
        j_2.c(ownerAdsLoader);
        ownerAdsLoader.loadPool();
        FallbackAdPoolManager bannerAdsLoader = app.bannerAdsLoader;
        j_2.c(bannerAdsLoader);
        bannerAdsLoader.loadPool();
    }
}
