// Stand-in for the AdMob-to-Audience-Network mediation adapter's FacebookAdapter (the adapter
// can't be had): the app only uses the class as the key of a network extras bundle.
package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationAdapter;

public class FacebookAdapter implements MediationAdapter {
}
