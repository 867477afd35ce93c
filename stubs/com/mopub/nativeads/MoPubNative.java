// Stand-in for the MoPub SDK's MoPubNative (the SDK can't be had): no network. makeRequest answers
// on the main looper with a plain NativeAd drawn by the registered MoPubStaticNativeAdRenderer
// (else the first registered renderer), or NETWORK_NO_FILL when MoPub.failLoads is set.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, Object> localExtras = new HashMap<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = localExtras == null ? new HashMap<String, Object>() : new HashMap<>(localExtras);
    }

    /**
     * The request parameters, context, ad unit id and local extras are ignored; each request is
     * answered from the main looper with the same plain ad.
     */
    public void makeRequest(RequestParameters requestParameters) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (MoPub.failLoads) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                    return;
                }
                MoPubAdRenderer renderer = pickRenderer();
                if (renderer == null) {
                    listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
                    return;
                }
                listener.onNativeLoad(new NativeAd(renderer));
            }
        });
    }

    private MoPubAdRenderer pickRenderer() {
        for (MoPubAdRenderer renderer : renderers) {
            if (renderer instanceof MoPubStaticNativeAdRenderer) {
                return renderer;
            }
        }
        return renderers.isEmpty() ? null : renderers.get(0);
    }
}
