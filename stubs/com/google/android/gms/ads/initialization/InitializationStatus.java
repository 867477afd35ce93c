// Stand-in for Google Mobile Ads 20.x InitializationStatus (the 20.x SDK can't be had): passed to
// OnInitializationCompleteListener; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
