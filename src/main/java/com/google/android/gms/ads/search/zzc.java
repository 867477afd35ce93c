/*
 * Collects ad request extras and a query string through chained setters, each returning the same
 * object so calls can be strung together, then hands both out through static accessors. Network,
 * adapter and custom-event extras all go into one AdRequestExtras created along with the object.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import adsdk.internal.request.AdRequestExtras;

public final class zzc {
    private String zzb;
    private final AdRequestExtras zza = new AdRequestExtras();

    public final zzc zza(NetworkExtras networkExtras) {
        this.zza.addNetworkExtras(networkExtras);
        return this;
    }

    public final zzc zzb(Class<? extends MediationAdapter> adapterClass, Bundle bundle) {
        // Adapter bundles are keyed by the adapter class's getName(), so each adapter class gets
        // its own slot.
        this.zza.adapterExtras.putBundle(adapterClass.getName(), bundle);
        return this;
    }

    public final zzc zzc(Class<? extends CustomEvent> adapterClass, Bundle bundle) {
        this.zza.addCustomEventExtras(adapterClass, bundle);
        return this;
    }

    public final zzc zzd(String query) {
        this.zzb = query;
        return this;
    }

    public static String zze(zzc builder) {
        return builder.zzb;
    }

    public static AdRequestExtras zzf(zzc builder) {
        return builder.zza;
    }
}
