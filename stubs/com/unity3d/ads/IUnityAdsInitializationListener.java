// Stand-in for the Unity Ads SDK (the ad service can't be had here): listener of UnityAds.initialize.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
