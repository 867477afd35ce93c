// Stand-in for Google Mobile Ads 20.x FullScreenContentCallback (the 20.x SDK can't be had):
// InterstitialAd/AppOpenAd.show call it; the defaults do nothing.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
