/*
 * Builds banner ads through the Google Mobile Ads publisher view. The banner size is read once
 * from a resource in the constructor. Each getAdvertisingFor call creates a new ad view wrapped in
 * a RelativeLayout, applies the unit id and any custom targeting, and starts loading the ad. The
 * most recent ad view is kept, and the pause, resume and clean calls act on that one only.
 */
package com.renrovo.pocket.advertising;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.renrovo.pocket.R;
import com.renrovo.tdmf.AdvertisingExtension;
import com.renrovo.tdmf.advertising.Advertising;
import com.renrovo.tdmf.advertising.IAdvertising;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

public class GoogleDFPAdvertising implements IAdvertising {

    /**
     * Holds only the latest banner. Each getAdvertisingFor call replaces it, so earlier views no
     * longer receive pause, resume or destroy from this class.
     */
    private PublisherAdView adView;
    private Context context;
    private int bannerWidth;
    private int bannerHeight;

    public GoogleDFPAdvertising(Context context) {
        this.context = context;

        // The part after the bar in the first entry gives the height, and in the second entry
        // gives the width. For example, "x|50" and "y|320" give height 50 and width 320. An entry
        // without exactly one bar leaves that dimension at 0. A non-numeric value makes parseInt
        // throw out of the constructor.
        String[] bannersize = context.getResources().getStringArray(R.array.BannerSize);
        if (bannersize.length > 0){
            String[] valuemap = bannersize[0].split("\\|");
            if (valuemap.length == 2)
                bannerHeight = Integer.parseInt(valuemap[1]);
            if (bannersize.length > 1) {
                valuemap = bannersize[1].split("\\|");
                if (valuemap.length == 2)
                    bannerWidth = Integer.parseInt(valuemap[1]);
            }
        }
    }

    @Override
    public Advertising getAdvertisingFor(AdvertisingExtension advertising) {
        RelativeLayout layout = new RelativeLayout(context);

        adView = new PublisherAdView(context);
        // The unit id must be a String in the parameters; the cast happens before the try below,
        // so other types are not caught there.
        adView.setAdUnitId((String) advertising.Parameters.get("unit_id"));

        try {
            // Gson decodes nested JSON objects as LinkedTreeMap, which is why the extra parameters
            // are read with that type. A value of another type throws ClassCastException, which
            // the catch below logs.
            LinkedTreeMap<String, String> treeMap = (LinkedTreeMap)advertising.Parameters.get("additionalParameters");

            /*Google DFP Banner Dimensions*/
            AdSize customAdSize = new AdSize(bannerWidth, bannerHeight);

            // The same fixed width and height are used for every banner this instance builds.
            adView.setAdSizes(customAdSize);
            layout.addView(adView);

            PublisherAdRequest.Builder builder =  new PublisherAdRequest.Builder();
            String key = null;
            String value = null;
            // Each entry becomes one custom targeting key and value. Without the map, the request
            // carries no targeting.
            if (treeMap != null) {
                for(Map.Entry<String, String> entry : treeMap.entrySet()) {
                    key = entry.getKey();
                    value = entry.getValue();
                    builder.addCustomTargeting(key,value);
                }
            }

            PublisherAdRequest adRequest = builder.build();

            final PublisherAdView requestedView = adView;
            adView.setAdListener(new AdListener() {
                                     @Override
                                     public void onAdClosed() {
                                         super.onAdClosed();
                                     }

                                     @Override
                                     public void onAdFailedToLoad(int errorCode) {
                                         // The error code is only logged, as the message body.
                                         Log.d("onAdFailedToLoad", "" + errorCode);

                                         // A failed load destroys the ad view it was made for,
                                         // which a later banner may have replaced as the current one.
                                         requestedView.destroy();
                                         super.onAdFailedToLoad(errorCode);
                                     }

                                     @Override
                                     public void onAdLeftApplication() {
                                         super.onAdLeftApplication();
                                     }

                                     @Override
                                     public void onAdOpened() {
                                         super.onAdOpened();
                                     }

                                     @Override
                                     public void onAdLoaded() {
                                         Log.d("onAdLoaded", "onAdLoaded");
                                         super.onAdLoaded();
                                     }
                                 }
            );

            // The listener is attached before loadAd so it is in place when the asynchronous
            // result arrives.
            adView.loadAd(adRequest);
        } catch (Exception e) {
            // Any failure is only logged. The layout is still returned, with or without the ad
            // view, depending on where the failure happened.
            Log.d("Errore",e.toString());
        }

        return new Advertising(layout);
    }


    @Override
    public void pauseAdv() {
        // These calls act only on the latest banner and do nothing before the first one is built.
        if(adView != null)
            adView.pause();
    }

    @Override
    public void resumeAdv() {
        if(adView != null)
            adView.resume();
    }

    @Override
    public void cleanAdv() {
        if (adView != null) {
            // After destroy, the field still refers to the destroyed view until the next
            // getAdvertisingFor call replaces it.
            adView.destroy();
            Log.d("ADVDESTROY","ADVDESTROY");
        }
    }
}
