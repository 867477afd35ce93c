// Stand-in for the MoPub SDK's NativeErrorCode (the SDK can't be had): the codes the app checks
// and the ones the stand-in MoPubNative reports.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL,
    TOO_MANY_REQUESTS,
    NATIVE_RENDERER_CONFIGURATION_ERROR
}
