// Stand-in for Google Mobile Ads 20.x MobileAds (the 20.x SDK can't be had): no network.
// initialize answers on the main looper. Tests set failLoads to make every Google load
// (AdLoader, InterstitialAd, AppOpenAd) fail with LoadAdError code 3, "No fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** When true, every ad load reports onAdFailedToLoad instead of an ad. */
    public static boolean failLoads = false;

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete(new InitializationStatus() {
                    });
                }
            }
        });
    }
}
