// Stand-in part shared by the Google Mobile Ads 20.x full-screen ad stand-ins (AppOpenAd,
// InterstitialAd): a load answers on the main looper with the ad, or onAdFailedToLoad (code 3,
// "No fill") when MobileAds.failLoads is set; show posts onAdShowedFullScreenContent, then onAdDismissedFullScreenContent;
// a second show of the same ad fails to show (code 1). No real SDK class has this name.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected static <T extends FullScreenAd> void answerLoad(final AdLoadCallback<T> callback, final T ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.failLoads) {
                    callback.onAdFailedToLoad(new LoadAdError(3, "No fill", "com.google.android.gms.ads"));
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(new AdError(1,
                                "The ad has already been shown.", "com.google.android.gms.ads"));
                    }
                }
            });
            return;
        }
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onAdDismissedFullScreenContent();
                        }
                    }
                });
            }
        });
    }
}
