package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the DFP banner view (the ad service is not rebuilt here and nothing is fetched):
 * loading a request with an ad unit shows a plain placeholder of the first size and reports it
 * loaded; without an ad unit the load fails.
 */
public class PublisherAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes = new AdSize[0];
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null)
                    return;
                if (adUnitId == null || adUnitId.isEmpty() || adSizes.length == 0) {
                    adListener.onAdFailedToLoad(1);
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                setMinimumWidth((int) (adSizes[0].width * density));
                setMinimumHeight((int) (adSizes[0].height * density));
                setBackgroundColor(Color.DKGRAY);
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        adListener = null;
    }
}
