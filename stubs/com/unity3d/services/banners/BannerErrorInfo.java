// Stand-in for the Unity Ads SDK (the ad service can't be had here): why a banner failed to load.
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public final String errorMessage;

    BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
