// Stand-in for Google Mobile Ads 20.x CustomEvent (the 20.x SDK can't be had): a marker type for
// custom event classes that key extras bundles.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
}
