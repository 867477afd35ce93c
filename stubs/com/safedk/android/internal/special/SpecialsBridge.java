// Stand-in for SafeDK's SpecialsBridge (SafeDK is AppLovin's build-time instrumentation and can't
// be had): interstitialAdShow passes the call on to the ad.
package com.safedk.android.internal.special;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class SpecialsBridge {
    private SpecialsBridge() {
    }

    public static void interstitialAdShow(InterstitialAd ad, Activity activity) {
        ad.show(activity);
    }
}
