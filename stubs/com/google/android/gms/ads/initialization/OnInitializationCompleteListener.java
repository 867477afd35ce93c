// Stand-in for Google Mobile Ads 20.x OnInitializationCompleteListener (the 20.x SDK can't be
// had): MobileAds.initialize calls it on the main looper.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
