/*
 * Builds a download manager, a purchase manager and an ads manager when the activity is created,
 * calling init on each right after constructing it, and keeps them in static fields. The static
 * methods are the game scripts' entry points, and each one hands its call to one of those
 * managers. Because the fields are static and are only set in onCreate, every forwarding call
 * needs onCreate to have run first; otherwise it dereferences a null manager.
 */
package com.cocos.game;

import android.content.Context;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;

public class AppActivity extends CocosActivity {
    /**
     * Holds the most recently created activity; getContext returns null until onCreate has set it.
     */
    private static AppActivity appActivity;
    private static DownloadManager downloadManager;
    private static PurchaseManager purchaseManager;
    private static UnityAdsManager unityAdsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any manager is built, so getContext already returns this activity while
        // the managers run init.
        appActivity = this;
        // Each manager is constructed and initialised in turn: downloads, then purchases, then
        // ads.
        downloadManager = new DownloadManager(this);
        downloadManager.init();
        purchaseManager = new PurchaseManager(this);
        purchaseManager.init();
        unityAdsManager = new UnityAdsManager(this);
        unityAdsManager.init();
    }

    public static Context getContext() {
        return appActivity;
    }

    // called by the game's scripts through the engine's JS-to-Java reflection
    public static void downLoadFile(final String url, final String path, final String md5) {
        // Nothing is returned here; as DownloadTest shows, the outcome reaches the game later as a
        // gpDownloadFileResult line.
        downloadManager.downLoadFile(url, path, md5);
    }

    public static String getDatas() {
        return purchaseManager.getDatas();
    }
    public static void purchaseItem(final String sku) {
        purchaseManager.purchaseItem(sku);
    }
    public static void restoreLastPurchases() {
        purchaseManager.restoreLastPurchases();
    }

    public static void loadVideoAd() {
        unityAdsManager.loadVideoAd();
    }
    /**
     * The boolean comes straight from the ads manager; UnityAdsTest gets false when no video has
     * been loaded yet.
     */
    public static boolean showVideoAd() {
        return unityAdsManager.showVideoAd();
    }
    public static boolean getVideoAdEnable() {
        return unityAdsManager.getVideoAdEnable();
    }
    public static void loadInterstitialAd() {
        unityAdsManager.loadInterstitialAd();
    }
    public static boolean showInterstitialAd() {
        return unityAdsManager.showInterstitialAd();
    }
    public static boolean getInterstitialAdEnable() {
        return unityAdsManager.getInterstitialAdEnable();
    }
    public static void loadBannerAd() {
        unityAdsManager.loadBannerAd();
    }
    public static boolean showBannerAd() {
        return unityAdsManager.showBannerAd();
    }
    public static void hideBannerAd() {
        unityAdsManager.hideBannerAd();
    }
    public static boolean getBannerAdEnable() {
        return unityAdsManager.getBannerAdEnable();
    }
}
