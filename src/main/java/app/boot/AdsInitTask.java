/*
 * Runnable that initializes Audience Network and then Google Mobile Ads for the application,
 * handing Mobile Ads a listener that carries startup on when it finishes.
 */
package app.boot;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.Intrinsics;

public final class AdsInitTask implements Runnable {

    public final MainApplication owner;

    public AdsInitTask(MainApplication app) {
        this.owner = app;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        AudienceNetworkAds.initialize(this.owner);
        MobileAds.initialize(this.owner, new AdsInitCompleteListener(this.owner));
    }
}
