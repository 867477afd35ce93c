// Stand-in for the ad SDK's internal request-extras holder that the orphan
// com/google/android/gms/ads/search/zzc.java builds on (no library provides this package): it
// keeps network extras, per-adapter bundles and custom event bundles. Nothing reads them.
package adsdk.internal.request;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import java.util.ArrayList;
import java.util.List;

public class AdRequestExtras {
    public final Bundle adapterExtras = new Bundle();

    private final List<NetworkExtras> networkExtras = new ArrayList<>();
    private final Bundle customEventExtras = new Bundle();

    public AdRequestExtras() {
    }

    public void addNetworkExtras(NetworkExtras extras) {
        networkExtras.add(extras);
    }

    public void addCustomEventExtras(Class<? extends CustomEvent> customEventClass, Bundle extras) {
        customEventExtras.putBundle(customEventClass.getName(), extras);
    }
}
