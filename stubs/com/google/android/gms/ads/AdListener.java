// Stand-in for Google Mobile Ads 20.x AdListener (the 20.x SDK can't be had): AdLoader calls
// onAdFailedToLoad when a load fails; the default does nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
