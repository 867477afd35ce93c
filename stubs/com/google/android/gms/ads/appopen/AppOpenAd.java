// Stand-in for Google Mobile Ads 20.x AppOpenAd (the 20.x SDK can't be had): no network. load
// answers on the main looper with a plain ad, or onAdFailedToLoad (code 3, "No fill") when
// MobileAds.failLoads is set. show is FullScreenAd's.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class AppOpenAd extends FullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private AppOpenAd() {
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
            final AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.failLoads) {
                    callback.onAdFailedToLoad(new LoadAdError(3, "No fill", "com.google.android.gms.ads"));
                } else {
                    callback.onAdLoaded(new AppOpenAd());
                }
            }
        });
    }
}
