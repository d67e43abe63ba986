/*
 * Exercises the ads flow through AppActivity while UnityAds and BannerView answer on the main
 * looper. Each test pumps the loopers with Game.runGameThread after a call and then reads the
 * window.unityAds lines. The video tests check a reward for a watched ad, none for a skipped one,
 * and a reload after an ad completes or fails to show. The interstitial test checks that a click
 * is reported. The banner tests check that a loaded banner stays invisible until shown, and that a
 * show asked for before load takes effect once the banner loads. The static skip and click flags
 * are reset after every test.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {
    @After
    public void playerWatches() {
        // UnityAds reads these static flags when show is called, so resetting them keeps a later
        // test on a fully watched, unclicked ad.
        UnityAds.playerSkips = false;
        UnityAds.playerClicks = false;
    }

    private List<String> told() {
        return Game.told("window.unityAds.");
    }

    @Test
    public void videoAdRewardsAWatchedVideoAndNotASkippedOne() {
        Game.start();
        // Nothing is loaded yet, so show returns false; the expected list below begins with the
        // load result, so this call tells the game nothing.
        assertFalse(AppActivity.showVideoAd());

        AppActivity.loadVideoAd();
        Game.runGameThread();
        assertTrue(AppActivity.getVideoAdEnable());
        assertTrue(AppActivity.showVideoAd());
        Game.runGameThread();
        // The trailing loadVideoAdResult shows that the manager loads a new video once the shown
        // one has completed.
        assertEquals(Arrays.asList("window.unityAds.loadVideoAdResult(true)", "window.unityAds.videoAdOnShow(true)",
                "window.unityAds.videoAdOnShow(false)", "window.unityAds.videoAdRewards(true)",
                "window.unityAds.loadVideoAdResult(true)"), told());

        UnityAds.playerSkips = true;
        AppActivity.loadVideoAd();
        Game.runGameThread();
        AppActivity.showVideoAd();
        Game.runGameThread();
        // After a skipped video, the second-to-last line is the reward result and the last is the
        // reload.
        assertEquals("window.unityAds.videoAdRewards(false)", told().get(told().size() - 2));
    }

    @Test
    public void videoAdShownTwiceFailsAndLoadsAgain() {
        Game.start();
        AppActivity.loadVideoAd();
        Game.runGameThread();
        AppActivity.showVideoAd();
        // UnityAds.show removes the placement from its loaded set, so the second call gets
        // NOT_READY. The expected tail has two load results, one after the completed ad and one
        // after the failed show.
        AppActivity.showVideoAd();
        Game.runGameThread();
        List<String> told = told();
        assertEquals(Arrays.asList("window.unityAds.videoAdOnShow(false)", "window.unityAds.loadVideoAdResult(true)",
                "window.unityAds.loadVideoAdResult(true)"), told.subList(told.size() - 3, told.size()));
    }

    @Test
    public void interstitialAdShowsAndTellsAClick() {
        UnityAds.playerClicks = true;
        Game.start();
        AppActivity.loadInterstitialAd();
        Game.runGameThread();
        assertTrue(AppActivity.showInterstitialAd());
        Game.runGameThread();
        // The click line falls between the show's start and end, in the order UnityAds.show calls
        // the listener.
        assertEquals(Arrays.asList("window.unityAds.loadInterstitialAdResult(true)", "window.unityAds.interstitialAdOnShow(true)",
                "window.unityAds.interstitialAdClick()", "window.unityAds.interstitialAdOnShow(false)",
                "window.unityAds.loadInterstitialAdResult(true)"), told());
    }

    private static View banner(AppActivity activity) {
        // Relies on the banner being the last view added to the activity's content view.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerAdIsHiddenUntilShownAndTellsAClick() {
        AppActivity activity = Game.start();
        AppActivity.loadBannerAd();
        Game.runGameThread();
        assertEquals(Collections.singletonList("window.unityAds.loadBannerAdResult(true)"), told());
        View banner = banner(activity);
        // A loaded banner stays INVISIBLE until showBannerAd is called.
        assertEquals(View.INVISIBLE, banner.getVisibility());

        assertTrue(AppActivity.showBannerAd());
        Game.runGameThread();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppActivity.hideBannerAd();
        Game.runGameThread();
        assertEquals(View.INVISIBLE, banner.getVisibility());

        ((ViewGroup) banner).getChildAt(0).performClick();
        Game.runGameThread();
        // Index 1 follows the load result directly, so showing and hiding the banner told the game
        // nothing.
        assertEquals("window.unityAds.bannerAdClick()", told().get(1));
    }

    @Test
    public void bannerAdAskedBeforeLoadShowsOnceLoaded() {
        AppActivity activity = Game.start();
        // No banner exists yet, so show returns false; after the load the banner is VISIBLE
        // without a second show call.
        assertFalse(AppActivity.showBannerAd());
        AppActivity.loadBannerAd();
        Game.runGameThread();
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
    }
}
