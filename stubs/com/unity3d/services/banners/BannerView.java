// Stand-in for the Unity Ads SDK's banner (the ad service can't be had here): a RelativeLayout holding
// a plain grey ad of the banner's size, which loads once UnityAds is initialized; a click on the ad is reported.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends RelativeLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        View ad = new View(activity);
        ad.setBackgroundColor(Color.GRAY);
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBannerClick(BannerView.this);
            }
        });
        addView(ad, new LayoutParams((int) (size.width * density), (int) (size.height * density)));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (UnityAds.isInitialized())
                    listener.onBannerLoaded(BannerView.this);
                else
                    listener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("UnityAds is not initialized"));
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
