// Stand-in for the MoPub SDK's MoPub entry point (the SDK was discontinued and can't be had):
// no network; initializeSdk answers on the main looper. Tests set failLoads to make every MoPub
// load (interstitial and native) fail.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    /** When true, MoPubInterstitial.load and MoPubNative.makeRequest report failures. */
    public static boolean failLoads = false;

    private static boolean sdkInitialized = false;

    private MoPub() {
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
            final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdkInitialized = true;
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}
