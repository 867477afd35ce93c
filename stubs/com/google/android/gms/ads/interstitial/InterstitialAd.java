// Stand-in for Google Mobile Ads 20.x InterstitialAd (the 20.x SDK can't be had): no network.
// Its load and show are FullScreenAd's.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback callback) {
        answerLoad(callback, new InterstitialAd());
    }
}
