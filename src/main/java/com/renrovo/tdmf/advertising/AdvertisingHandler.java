/*
 * Maps feed advertising types to their IAdvertising kinds and passes the activity's pause, resume
 * and clean calls on to each registered kind.
 */
package com.renrovo.tdmf.advertising;

import android.view.View;

import com.renrovo.pocket.App;
import com.renrovo.tdmf.AdvertisingExtension;

import java.util.HashMap;
import java.util.Map;

/**
 * The advertising kinds by feed Type ("banner", "dfp", "interstitial-dfp"). A Type without a
 * registered kind gets an empty view, since the presenter cannot place a null one.
 */
public class AdvertisingHandler implements IAdvertisingProvider {

    /**
     * The fallback is not stored in the map, so the pauseAll, resumeAll and cleanAll loops never
     * reach it.
     */
    private static final IAdvertising unknown = new IAdvertising() {
        @Override
        public Advertising getAdvertisingFor(AdvertisingExtension advertising) {
            // Each call builds a new blank View on the application context.
            return new Advertising(new View(App.getInstance()));
        }

        @Override
        public void pauseAdv() { }

        @Override
        public void resumeAdv() { }

        @Override
        public void cleanAdv() { }
    };

    private final Map<String, IAdvertising> advertisings = new HashMap<String, IAdvertising>();

    public void registerAdvertising(String type, IAdvertising advertising) {
        // Registering a type a second time replaces the earlier kind.
        advertisings.put(type, advertising);
    }

    @Override
    public IAdvertising advertisingFor(String type) {
        IAdvertising advertising = advertisings.get(type);
        // A null type or a type never registered also falls back to the blank-view kind.
        return advertising != null ? advertising : unknown;
    }

    public void pauseAll() {
        for (IAdvertising advertising : advertisings.values())
            advertising.pauseAdv();
    }

    public void resumeAll() {
        for (IAdvertising advertising : advertisings.values())
            advertising.resumeAdv();
    }

    public void cleanAll() {
        for (IAdvertising advertising : advertisings.values())
            advertising.cleanAdv();
    }
}
