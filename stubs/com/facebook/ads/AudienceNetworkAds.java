// Stand-in for Facebook Audience Network's AudienceNetworkAds (the SDK can't be had): initialize
// does nothing (no network).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
