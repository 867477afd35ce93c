// Stand-in for the Unity Ads 3.7 SDK's IUnityAdsLoadListener (the SDK can't be had).
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
