/*
 * Wraps the Unity Ads SDK for banner, interstitial and rewarded video ads, and mirrors their
 * events to window.unityAds in the game's JavaScript layer. Each load method acts only once the
 * SDK reports it is initialized. Before that, it sets its needLoad flag and starts init unless one
 * is already running, and onInitializationComplete replays the pending loads. Load callbacks set
 * the isLoaded flags that the getters and show methods read, and every finished or failed show
 * clears its flag and starts the next load. JavaScript calls go through
 * CocosHelper.runOnGameThread, while banner visibility changes are posted to the UI thread.
 */
package com.cocos.game;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityAdsManager {
    private AppActivity appActivity;
    private  final String gameId = "YOUR_UNITY_GAME_ID";
    /**
     * Placement ids passed to UnityAds.load and UnityAds.show, and for the banner to the
     * BannerView constructor.
     */
    private  final String videoAdId = "Rewarded_Android";
    private  final String interstitialAdId = "Interstitial_Android";
    private  final String bannerAdId = "Banner_Android";
    /**
     * Passed as the test-mode argument of UnityAds.initialize.
     */
    private boolean testMode = false;
    /**
     * Set by a load method called before initialization; onInitializationComplete clears each one
     * before running that load.
     */
    private boolean needLoadVideoAd = false;
    private boolean needLoadInterstitialAd = false;
    private boolean needLoadBannerAd = false;
    /**
     * The wanted banner visibility, kept even when no view exists yet, so the load callback can
     * apply it once the banner arrives.
     */
    private boolean isShowBannerAd = false;
    private boolean isLoadedBannerAd = false;
    private boolean isLoadedVideoAd = false;
    private boolean isLoadedInterstitialAd = false;
    /**
     * True from the start of init until either init callback; stops several early load calls from
     * starting more than one initialization.
     */
    private boolean isBeingInit = false;
    /**
     * Created once by loadBannerAd and reused; only onBannerFailedToLoad destroys it and sets it
     * back to null, letting the next loadBannerAd build a new one.
     */
    private BannerView bannerView = null;

    public UnityAdsManager(AppActivity appActivity){
        this.appActivity = appActivity;
    }
    private void bannerAdClick() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.unityAds.bannerAdClick()");
            }
        });
    }
    private void interstitialAdClick() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.unityAds.interstitialAdClick()");
            }
        });
    }
    /**
     * Unlike the other two load results, the banner's loaded flag is set by the caller, not here.
     */
    private void loadBannerAdResult(final boolean finish) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.unityAds.loadBannerAdResult(" + finish + ")");
            }
        });
    }
    /**
     * The flag is set before the JavaScript callback is queued, so getInterstitialAdEnable already
     * reflects the result when the game handles it.
     */
    private void loadInterstitialAdResult(final boolean finish) {
        isLoadedInterstitialAd = finish;
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.unityAds.loadInterstitialAdResult(" + finish + ")");
            }
        });
    }
    /**
     * Same order as the interstitial result: the flag changes before the JavaScript callback is
     * queued.
     */
    private void loadVideoAdResult(final boolean finish) {
        isLoadedVideoAd = finish;
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.unityAds.loadVideoAdResult(" + finish + ")");
            }
        });
    }
    private void interstitialAdOnShow(final boolean show) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.unityAds.interstitialAdOnShow(" + show + ")");
            }
        });
    }
    private void videoAdOnShow(final boolean show) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.unityAds.videoAdOnShow(" + show + ")");
            }
        });
    }
    private void videoAdRewards(final boolean rewards) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.unityAds.videoAdRewards(" + rewards + ")");
            }
        });
    }

    /**
     * These read only the flags set by the load callbacks; all three are false until a load
     * succeeds.
     */
    public boolean getBannerAdEnable() {
        return isLoadedBannerAd;
    }
    public boolean getInterstitialAdEnable() {
        return isLoadedInterstitialAd;
    }
    public boolean getVideoAdEnable() {
        return isLoadedVideoAd;
    }

    /**
     * Records the wish first, so a banner that loads later stays hidden; the view is made
     * invisible, not removed, so a later showBannerAd can reveal it.
     */
    public void hideBannerAd() {
        isShowBannerAd = false;
        if(null != bannerView) {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Only one attempt runs at a time because of isBeingInit. On failure the needLoad flags stay
     * set, so the next load call starts init again and the earlier requests are replayed with it.
     */
    public void init() {
        isBeingInit = true;
        UnityAds.initialize(appActivity.getApplicationContext(), gameId, testMode, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                Log.d("java", "UnityAdsManager init onInitializationComplete");
                isBeingInit = false;
                // Pending loads run in a fixed order: video, interstitial, banner; each runs at
                // most once per completion because its flag is cleared first.
                if(needLoadVideoAd) {
                    needLoadVideoAd = false;
                    loadVideoAd();
                }
                if(needLoadInterstitialAd) {
                    needLoadInterstitialAd = false;
                    loadInterstitialAd();
                }
                if(needLoadBannerAd) {
                    needLoadBannerAd = false;
                    loadBannerAd();
                }
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                Log.d("java", "UnityAdsManager init onInitializationFailed:" + message);
                isBeingInit = false;
            }
        });
    }

    public void loadBannerAd() {
        if(UnityAds.isInitialized()) {
            // An existing banner is not reloaded; the call then does nothing, even if the earlier
            // load has not finished.
            if(null == bannerView) {
                bannerView = new BannerView(appActivity, bannerAdId, new UnityBannerSize(468, 60));
                bannerView.setListener(new BannerView.IListener() {
                    @Override
                    public void onBannerLoaded(BannerView bannerAdView) {
                        Log.d("java", "UnityAdsManager loadBannerAd onBannerLoaded");
                        // Visibility follows the last showBannerAd or hideBannerAd call made
                        // before or during the load.
                        isLoadedBannerAd = true;
                        loadBannerAdResult(true);
                        if(isShowBannerAd)
                            showBannerAd();
                        else
                            hideBannerAd();
                    }

                    @Override
                    public void onBannerClick(BannerView bannerAdView) {
                        bannerAdClick();
                    }

                    @Override
                    public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                        Log.d("java", "UnityAdsManager loadBannerAd onBannerFailedToLoad:" + errorInfo.errorMessage);
                        isLoadedBannerAd = false;
                        // Destroying and clearing the view lets the next loadBannerAd create and
                        // attach a fresh banner.
                        if(null != bannerView){
                            bannerView.destroy();
                            bannerView = null;
                        }
                        loadBannerAdResult(false);
                    }

                    @Override
                    public void onBannerLeftApplication(BannerView bannerAdView) {
                        Log.d("java", "UnityAdsManager loadBannerAd onBannerLeftApplication");
                    }
                });
                // The view is added over the whole content area with MATCH_PARENT in both
                // directions, and its gravity places the ad content at the bottom centre of that
                // area.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                bannerView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                appActivity.addContentView(bannerView, params);
                bannerView.load();
                // Applies the wanted visibility straight away, so a banner that should stay hidden
                // is invisible before it has even loaded.
                if(isShowBannerAd)
                    showBannerAd();
                else
                    hideBannerAd();
            }
        } else {
            // Same deferral as the other loads: the request waits for initialization, and init
            // starts only if none is running.
            Log.d("java", "UnityAdsManager loadBannerAd 3");
            needLoadBannerAd = true;
            if(!isBeingInit)
                init();
        }
    }

    public void loadInterstitialAd() {
        if(UnityAds.isInitialized()) {
            // The result arrives only through this listener; the call itself leaves
            // isLoadedInterstitialAd unchanged.
            UnityAds.load(interstitialAdId, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    Log.d("java", "UnityAdsManager loadInterstitialAd onUnityAdsAdLoaded:" + placementId);
                    loadInterstitialAdResult(true);
                }
                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                    Log.d("java", "UnityAdsManager loadInterstitialAd onUnityAdsFailedToLoad:" + placementId + " ,s1:" + message);
                    loadInterstitialAdResult(false);
                }
            });
        } else {
            needLoadInterstitialAd = true;
            if(!isBeingInit)
                init();
        }
    }

    public void loadVideoAd() {
        if(UnityAds.isInitialized()) {
            UnityAds.load(videoAdId, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    Log.d("java", "UnityAdsManager loadVideoAd onUnityAdsAdLoaded:" + placementId);
                    loadVideoAdResult(true);
                }
                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                    Log.d("java", "UnityAdsManager loadVideoAd onUnityAdsFailedToLoad:" + placementId + " ,s1:" + message);
                    loadVideoAdResult(false);
                }
            });
        } else {
            needLoadVideoAd = true;
            if(!isBeingInit)
                init();
        }
    }

    /**
     * Returns true as soon as a view exists, even before it has loaded; false means no view yet,
     * though the wish is still stored for the load callback.
     */
    public boolean showBannerAd() {
        isShowBannerAd = true;
        if(null != bannerView) {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerView.setVisibility(View.VISIBLE);
                }
            });
            return true;
        }
        else
            return false;
    }
    /**
     * Returns false without showing when no interstitial has loaded. Once shown, failure and
     * completion both clear the flag, start the next load and send interstitialAdOnShow(false), so
     * the game gets one end signal either way.
     */
    public boolean showInterstitialAd() {
        if (getInterstitialAdEnable()) {
            UnityAds.show(appActivity, interstitialAdId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                    Log.d("java", "UnityAdsManager showInterstitialAd onUnityAdsShowFailure:" + placementId + " ,s1:" + message);
                    isLoadedInterstitialAd = false;
                    loadInterstitialAd();
                    interstitialAdOnShow(false);
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    Log.d("java", "UnityAdsManager showInterstitialAd onUnityAdsShowStart:" + placementId);
                    interstitialAdOnShow(true);
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    Log.d("java", "UnityAdsManager showInterstitialAd onUnityAdsShowClick:" + placementId);
                    interstitialAdClick();
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                    Log.d("java", "UnityAdsManager showInterstitialAd onUnityAdsShowComplete:" + placementId + " ,state:" + unityAdsShowCompletionState);
                    isLoadedInterstitialAd = false;
                    loadInterstitialAd();
                    interstitialAdOnShow(false);
                }
            });
            return true;
        }
        else
            return false;
    }

    /**
     * Same show cycle as the interstitial, with a reward result added on completion.
     */
    public boolean showVideoAd() {
        if (getVideoAdEnable()) {
            UnityAds.show(appActivity, videoAdId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                    Log.d("java", "UnityAdsManager showVideoAd onUnityAdsShowFailure:" + placementId + " ,s1:" + message);
                    isLoadedVideoAd = false;
                    loadVideoAd();
                    videoAdOnShow(false);
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    Log.d("java", "UnityAdsManager showVideoAd onUnityAdsShowStart:" + placementId);
                    videoAdOnShow(true);
                }

                // Clicks are only logged; unlike the interstitial, no click event goes to
                // JavaScript.
                @Override
                public void onUnityAdsShowClick(String placementId) {
                    Log.d("java", "UnityAdsManager showVideoAd onUnityAdsShowClick:" + placementId);
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                    Log.d("java", "UnityAdsManager showVideoAd onUnityAdsShowComplete:" + placementId + " ,state:" + unityAdsShowCompletionState);
                    // The flag is cleared and a reload starts for every completion state, before
                    // the reward is decided.
                    isLoadedVideoAd = false;
                    loadVideoAd();
                    // Skipped views report no reward and completed views report one; for any other
                    // state neither the end of the show nor a reward is sent.
                    if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.SKIPPED) {
                        videoAdOnShow(false);
                        videoAdRewards(false);
                    } else if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        videoAdOnShow(false);
                        videoAdRewards(true);
                    }
                }
            });
            return true;
        }
        else
            return false;
    }
}
