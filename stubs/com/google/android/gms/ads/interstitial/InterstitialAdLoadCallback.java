// Stand-in for Google Mobile Ads 20.x InterstitialAdLoadCallback (the 20.x SDK can't be had).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
