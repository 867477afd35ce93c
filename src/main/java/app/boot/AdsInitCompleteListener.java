/*
 * Continues startup once Google Mobile Ads finishes initializing: it marks the application ready,
 * asks it to load ads, then refreshes the interstitial manager.
 */
package app.boot;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import kotlin.jvm.internal.Intrinsics;

import app.ads.InterstitialAdManager;

public final class AdsInitCompleteListener implements OnInitializationCompleteListener {

    public final MainApplication owner;

    public AdsInitCompleteListener(MainApplication app) {
        this.owner = app;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        MainApplication app = this.owner;
        Intrinsics.checkNotNullParameter(app, "this$0");
        app.startupReady = true;
        app.loadAdsIfReady();
        // Read again after loadAdsIfReady, so refresh runs only if the flag is still true; a null
        // adHelper then throws.
        if (app.startupReady) {
            InterstitialAdManager adHelper = app.adHelper;
            Intrinsics.checkNotNull(adHelper);
            adHelper.refresh();
        }
    }
}
