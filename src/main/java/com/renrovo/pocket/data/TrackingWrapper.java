/*
 * Pairs a tracking provider with a type name derived from its runtime class and fixed at
 * construction. The type is one of the five string constants allowed by the TrackerType
 * annotation.
 */
package com.renrovo.pocket.data;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.renrovo.pocket.tracking.AdobeTracking;
import com.renrovo.pocket.tracking.AnalyticsTracking;
import com.renrovo.pocket.tracking.ComscoreTracking;
import com.renrovo.pocket.tracking.FlurryTracking;
import com.renrovo.tdmf.tracking.ITracking;

public class TrackingWrapper {

    @StringDef({ANALYTICS, FLURRY, COMSCORE, ADOBE, EMPTY})
    @interface TrackerType {}
    private static final String ANALYTICS = "GoogleAnalytics";
    private static final String FLURRY = "flurry";
    private static final String COMSCORE = "Comscore";
    private static final String ADOBE = "Omniture";
    private static final String EMPTY = "EmptyTracking";

    @TrackerType
    public final String type;
    public final ITracking trackingProvider;

    public TrackingWrapper(@NonNull ITracking trackingProvider) {
        // getTypeFor reads only its argument, so it can run before trackingProvider is assigned.
        this.type = getTypeFor(trackingProvider);
        this.trackingProvider =  trackingProvider;
    }

    @TrackerType
    @NonNull
    private String getTypeFor(ITracking trackingProvider) {
        @TrackerType String type = EMPTY;
        // The checks run with instanceof in this order and the first match wins, so a subclass of
        // a listed provider gets that provider's name; any other provider is reported as
        // EmptyTracking.
        if (trackingProvider instanceof AnalyticsTracking) {
            type = ANALYTICS;
        } else if (trackingProvider instanceof FlurryTracking) {
            type = FLURRY;
        } else if (trackingProvider instanceof ComscoreTracking) {
            type = COMSCORE;
        } else if (trackingProvider instanceof AdobeTracking) {
            type = ADOBE;
        }
        return type;
    }
}
