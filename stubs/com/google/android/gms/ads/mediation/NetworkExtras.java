// Stand-in for Google Mobile Ads 20.x NetworkExtras (the 20.x SDK can't be had): a marker type.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
