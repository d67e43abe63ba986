// Stand-in for the Unity Ads SDK: the ad service can't be had here, so this answers through the listeners,
// on the main looper as the SDK does. An ad shown plays to its end, unless a test's own call makes
// the player skip it or click it.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum UnityAdsInitializationError {}

    public enum UnityAdsLoadError { INITIALIZE_FAILED }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    public static boolean playerSkips = false;
    public static boolean playerClicks = false;
    private static boolean initialized = false;
    private static final Set<String> loaded = new HashSet<>();

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initialize(Context context, String gameId, boolean testMode, final IUnityAdsInitializationListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        final boolean ready = initialized;
        if (ready)
            loaded.add(placementId);
        answer(new Runnable() {
            @Override
            public void run() {
                if (ready)
                    listener.onUnityAdsAdLoaded(placementId);
                else
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "UnityAds is not initialized");
            }
        });
    }

    // a loaded ad is shown once
    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        final boolean ready = loaded.remove(placementId);
        final boolean clicks = playerClicks;
        final UnityAdsShowCompletionState state = playerSkips ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED;
        answer(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "placement is not loaded");
                    return;
                }
                listener.onUnityAdsShowStart(placementId);
                if (clicks)
                    listener.onUnityAdsShowClick(placementId);
                listener.onUnityAdsShowComplete(placementId, state);
            }
        });
    }
}
