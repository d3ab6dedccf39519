/*
 * Shows a Google DFP publisher interstitial once the ad has loaded and a placeholder view given to
 * the host has become visible. getAdvertisingFor creates and loads the ad from the "unit_id"
 * parameter on first use, then returns a new VisibilityReactiveView whose visibility listener
 * feeds mIsVisible, while the ad listener feeds mIsLoaded. The two flags are combined into one
 * stream, and ShowAdvObserver shows the ad when both are true and a per-page penalty counter kept
 * in SharedPreferences allows it. Closing the ad requests the next one, and cleanAdv drops the ad
 * so that a later call builds a new one.
 */
package com.renrovo.adv.interstitial.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.Observable;
import com.renrovo.reactive.Observables;
import com.renrovo.reactive.Observer;
import com.renrovo.reactive.ReplaySubject;
import com.renrovo.reactive.Tuple;
import com.renrovo.tdmf.AdvertisingExtension;
import com.renrovo.tdmf.advertising.Advertising;
import com.renrovo.tdmf.advertising.IAdvertising;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Map;

/**
 * Interstitial Google DFP advertising.
 */
public class GoogleInterstitialDFPAdvertising implements IAdvertising {
    public static final String TAG = GoogleInterstitialDFPAdvertising.class.getSimpleName();
    public static final String PREFERENCE_NAME = "GoogleInterstitialDFPAdvertising.prefs";
    /**
     * Prefix of the per-page counter keys; getPageHashPrefString appends "." and the page hash to
     * it.
     */
    public static final String PREFERENCE_PENALTY_INT = PREFERENCE_NAME + ".penalty";

    /**
     * Created on the first call that carries a non-empty "unit_id", and set back to null by
     * cleanAdv.
     */
    @Nullable
    protected PublisherInterstitialAd mPublisherInterstitialAd;
    @Nullable
    protected VisibilityReactiveView mDummyView;
    @NonNull
    protected final Context mContext;
    /**
     * An empty value means no explicit test device, so requestNewInterstitial falls back to the
     * emulator check.
     */
    @NonNull
    protected final String mTestDeviceId;


    /**
     * Receives true from onAdLoaded and false from onAdFailedToLoad.
     */
    @NonNull
    private final ReplaySubject<Boolean> mIsLoaded;
    @NonNull
    private final ReplaySubject<Boolean> mIsVisible;
    @NonNull
    private final Observable<Tuple.Pair<Boolean, Boolean>> mIsLoadedAndVisible;
    /**
     * Holds the subscription for the current dummy view, so the next call can dispose it before it
     * subscribes again.
     */
    @Nullable
    private IDisposable mShowSubscription;

    /**
     * GoogleInterstitialDFPAdvertising ctor.
     * @param context Application Context
     * @param testDeviceId test device id added to the ad requests; empty for none
     */
    public GoogleInterstitialDFPAdvertising(@NonNull final Context context, @NonNull final String testDeviceId) {
        mContext = context;
        mTestDeviceId = testDeviceId;

        mIsLoaded = new ReplaySubject<>();
        mIsVisible = new ReplaySubject<>();
        // Pairs the latest loaded flag (first) with the latest visible flag (second), drops
        // repeated pairs and begins with (false, false), so nothing is shown before both flags
        // arrive.
        mIsLoadedAndVisible = Observables.from(mIsLoaded).combineLatest(Observables.from(mIsVisible))
                .distinctUntilChanged()
                .startWith(new Tuple.Pair<>(false, false));
    }

    /**
     * GoogleInterstitialDFPAdvertising ctor without TestDeviceId
     * @param context Application Context
     */
    public GoogleInterstitialDFPAdvertising(@NonNull final Context context) {
        this(context, "");
    }

    @Override
    public Advertising getAdvertisingFor(final AdvertisingExtension advertisingExtension) {
        for (Map.Entry<String, Object> entry : advertisingExtension.Parameters.entrySet()) {
            Log.v(TAG, String.format("[%s,%s]", entry.getKey(), entry.getValue()));
        }

        // The value must be a non-empty String. Once the ad exists, later unit ids are ignored and
        // the first one is kept.
        Object adUnitId = advertisingExtension.Parameters.get("unit_id");
        if (adUnitId instanceof String
                && !TextUtils.isEmpty((String) adUnitId)
                && !isStateInitialized()) {
            initState((String) adUnitId);
        }

        // Only the newest dummy view decides, and it is not visible until it is placed.
        if (mShowSubscription != null)
            mShowSubscription.dispose();
        mIsVisible.onNext(false);
        mDummyView = new VisibilityReactiveView(mContext);
        mDummyView.addVisibilityListener(new InternalVisibilityChangedListener());
        // The observer is bound to this extension, so the penalty check uses this call's
        // "page_hash" and "penality" values.
        mShowSubscription = mIsLoadedAndVisible.subscribe(new ShowAdvObserver(advertisingExtension));
        return new Advertising(mDummyView);
    }

    private boolean isStateInitialized() {
        return mPublisherInterstitialAd != null;
    }

    private void initState(final String adUnitId) {
        if (mPublisherInterstitialAd == null) {
            Log.v(TAG, "Creating new PublisherInterstitialAd...");
            mPublisherInterstitialAd = new PublisherInterstitialAd(mContext);
            mPublisherInterstitialAd.setAdUnitId(adUnitId);

            mPublisherInterstitialAd.setAdListener(new InternalAdListener());
            requestNewInterstitial(mPublisherInterstitialAd);
        }
    }

    private void requestNewInterstitial(@NonNull final PublisherInterstitialAd publisher) {
        Log.v(TAG, "Requesting and loading new adv...");

        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        if (!TextUtils.isEmpty(mTestDeviceId)) {
            Log.v(TAG, "Setting Test Device ID explicitely...");
            builder.addTestDevice(mTestDeviceId);
        } else if (isAndroidEmulator()) {
            Log.v(TAG, "Setting Test Device ID = PublisherAdRequest.DEVICE_ID_EMULATOR");
            builder.addTestDevice(PublisherAdRequest.DEVICE_ID_EMULATOR);
        }
        publisher.loadAd(builder.build());
    }

    /**
     * Check if app is being launched by a virtual machine.
     * @return true if emulator, false otherwise.
     */
    public static boolean isAndroidEmulator() {
        String model = Build.MODEL;
        Log.d(TAG, "model=" + model);
        String product = Build.PRODUCT;
        Log.d(TAG, "product=" + product);
        boolean isEmulator = false;
        if (product != null) {
            // For example, a product of "sdk" or any name containing "_sdk" or "sdk_" counts as an
            // emulator, and a null product counts as a device.
            isEmulator = product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_");
        }
        Log.d(TAG, "isEmulator=" + isEmulator);
        return isEmulator;
    }

    /**
     * Interstitial Google DFP custom show logic, based on the stored penalty of the page.
     * @param advertisingExtension the advertising extension
     * @return true if the interstitial can be shown
     */
    protected boolean canShowInterstitial(final AdvertisingExtension advertisingExtension) {
        // With no "page_hash", an empty hash or a penalty of 0, the interstitial is shown every
        // time both flags become true.
        boolean shouldBeShown = true;

        Object parameterValue = advertisingExtension.Parameters.get("page_hash");
        if (parameterValue != null) {
            String pageHash = parameterValue.toString();
            if (!TextUtils.isEmpty(pageHash)) {

                parameterValue = advertisingExtension.Parameters.get("penality");
                // A missing "penality" counts as 0. A value that is not an integer makes
                // Integer.valueOf throw NumberFormatException.
                Integer remotePenality = Integer.valueOf(parameterValue != null ? parameterValue.toString() : "0");
                if (remotePenality != 0) {
                    shouldBeShown = false;

                    int storedPenality = getPenaltyByPageHash(mContext, pageHash);
                    Log.v(TAG, "storedPenalty: " + storedPenality + " | remotePenality: " + remotePenality);
                    // The remote penalty is non-zero here, so the modulo cannot divide by zero.
                    // With a penalty of 3 and stored counts 0, 1, 2, 3, 4, the ad is shown at
                    // counts 0 and 3, which is every third time.
                    if (storedPenality == 0 || (storedPenality % remotePenality == 0)) {
                        Log.v(TAG, "Stored Penalty == 0 || storedPenality % remotePenality == 0, interstitial will be shown.");
                        shouldBeShown = true;
                    }

                    // The counter grows on every check, whether or not the ad is shown.
                    setPenaltyToPref(mContext, pageHash, storedPenality + 1);
                }
            }
        }

        return shouldBeShown;
    }

    public static int getPenaltyByPageHash(Context ctx, String pageHash) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A page that has no stored value reads as 0, so its first check always allows the ad.
        return prefs.getInt(getPageHashPrefString(pageHash), 0);
    }

    public static void setPenaltyToPref(Context ctx, String pageHash, int newPenaltyValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(getPageHashPrefString(pageHash), newPenaltyValue).apply();
    }

    /**
     * For example, the hash "abc" gives the key
     * "GoogleInterstitialDFPAdvertising.prefs.penalty.abc".
     */
    public static String getPageHashPrefString(String pageHash) {
        return PREFERENCE_PENALTY_INT + "." + pageHash;
    }

    @Override
    public void pauseAdv() {
        Log.v(TAG, "Pausing...");
        if (mDummyView != null) {
            // This removes every listener on the view, so visibility changes stop reaching
            // mIsVisible until resumeAdv adds a new listener.
            mDummyView.removeAllListeners();
        }
    }

    @Override
    public void resumeAdv() {
        Log.v(TAG, "Resuming...");
        if (mDummyView != null) {
            mDummyView.addVisibilityListener(new InternalVisibilityChangedListener());
        }
    }

    @Override
    public void cleanAdv() {
        Log.v(TAG, "Cleaning up...");
        if (mPublisherInterstitialAd != null) {
            // After this, isStateInitialized returns false, so the next getAdvertisingFor call
            // with a unit id creates and loads a new ad. onAdClosed also skips the reload.
            mPublisherInterstitialAd = null;
        }
    }

    private class InternalVisibilityChangedListener implements VisibilityPublisher.OnVisibilityChangedListener {
        @Override
        public void visibilityChanged(int visibility) {
            if (visibility == View.VISIBLE) {
                Log.v(TAG, "Dummy view is going to get VISIBLE.");
                // Any value other than View.VISIBLE, that is INVISIBLE or GONE, reports false.
                mIsVisible.onNext(true);
            } else  {
                Log.v(TAG, "Dummy view is going to become INVISIBLE or GONE.");
                mIsVisible.onNext(false);
            }
        }
    }

    private class InternalAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (mPublisherInterstitialAd != null) {
                // Loads the next ad right away, so a later visible view can show it.
                requestNewInterstitial(mPublisherInterstitialAd);
            }
        }
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            mIsLoaded.onNext(true);
            Log.i(TAG, "Interstitial Adv loaded.");
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            mIsLoaded.onNext(false);
            Log.i(TAG, "Interstitial Adv failed loading.");
        }
    }

    private class ShowAdvObserver extends Observer<Tuple.Pair<Boolean, Boolean>> {

        private final AdvertisingExtension mAdvExtension;

        public ShowAdvObserver(final AdvertisingExtension advExtension) {
            mAdvExtension = advExtension;
        }

        @Override
        public void onNext(final Tuple.Pair<Boolean,Boolean> pair) {
            Log.v(TAG, "Interstitial Adv Observable onNext called with pair: " + pair);
            // Only the case where the ad is loaded and the view is visible goes on to the null and
            // penalty checks.
            if (pair.getFirstValue() == Boolean.TRUE && pair.getSecondValue() == Boolean.TRUE) {
                Log.v(TAG, "Interstitial Adv loaded and dummy view is visible. Ready to be shown.");
                if (mPublisherInterstitialAd != null && canShowInterstitial(mAdvExtension)) {
                    mPublisherInterstitialAd.show();
                } else {
                    Log.v(TAG, "Interstitial Adv could not be shown (penalty not % 0).");
                }
            }
        }
    }
}
