// Stand-in for Google Mobile Ads 20.x AdLoadCallback (the 20.x SDK can't be had): base of the
// interstitial and app-open load callbacks; the defaults do nothing.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
