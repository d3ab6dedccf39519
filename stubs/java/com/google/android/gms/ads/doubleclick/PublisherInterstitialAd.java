package com.google.android.gms.ads.doubleclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the DFP interstitial (the ad service is not rebuilt here and nothing is fetched):
 * a load with an ad unit reports loaded; show, once per loaded ad, starts the ad screen
 * (com.google.android.gms.ads.AdActivity) and reports it opened, then closed as if dismissed at once.
 */
public class PublisherInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = adUnitId != null && !adUnitId.isEmpty();
                if (adListener != null) {
                    if (loaded) adListener.onAdLoaded();
                    else adListener.onAdFailedToLoad(1);
                }
            }
        });
    }

    public void show() {
        if (loaded && adListener != null) {
            loaded = false;
            Intent screen = new Intent().setClassName(context, "com.google.android.gms.ads.AdActivity").putExtra("adUnitId", adUnitId);
            context.startActivity(context instanceof Activity ? screen : screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            adListener.onAdOpened();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) adListener.onAdClosed();
                }
            });
        }
    }
}
