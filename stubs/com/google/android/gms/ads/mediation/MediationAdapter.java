// Stand-in for Google Mobile Ads 20.x MediationAdapter (the 20.x SDK can't be had): a marker type
// for adapter classes that key network extras bundles.
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
