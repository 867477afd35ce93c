// Stand-in for the MoPub SDK's MoPubErrorCode (the SDK can't be had): only the code the stand-in
// interstitial reports when MoPub.failLoads is set.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
