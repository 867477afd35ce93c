// Stand-in for the Unity Ads 3.7 SDK's IUnityAdsInitializationListener (the SDK can't be had).
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
