// Stand-in for the MoPub SDK's MoPubAdRenderer (the SDK can't be had): the type that
// MoPubNative.registerAdRenderer takes and NativeAd.getMoPubAdRenderer returns.
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
