// Stand-in for the MoPub SDK's MoPubStaticNativeAdRenderer (the SDK can't be had): holds the
// ViewBinder that the stand-in NativeAd renders with.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
