/*
 * Carries ad startup on after MoPub initializes: it refreshes the interstitial manager, then
 * starts the native pool and then the banner pool, in that order.
 */
package app.boot;

import com.mopub.common.SdkInitializationListener;

import kotlin.jvm.internal.Intrinsics;

import ads.pool.FallbackAdPoolManager;
import ads.pool.MopubAdPoolManager;
import app.ads.InterstitialAdManager;

/**
 * Runs once MoPub finishes initializing. adHelper, nativeAdsLoader and bannerAdsLoader must already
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
        Intrinsics.checkNotNullParameter(app, "this$0");
        InterstitialAdManager adHelper = app.adHelper;
        Intrinsics.checkNotNull(adHelper);
        // Each checkNotNull throws before the later steps run, so a null adHelper also keeps both
        // pools from loading.
        adHelper.refresh();
        MopubAdPoolManager nativeAdsLoader = app.nativeAdsLoader;
        Intrinsics.checkNotNull(nativeAdsLoader);
        nativeAdsLoader.loadPool();
        FallbackAdPoolManager bannerAdsLoader = app.bannerAdsLoader;
        Intrinsics.checkNotNull(bannerAdsLoader);
        bannerAdsLoader.loadPool();
    }
}
