/*
 * Turns a tracking service name into a TrackingWrapper around the matching ITracking
 * implementation. The name is compared case-insensitively with four string resources, in the order
 * analytics, Flurry, comScore, Adobe. A name matching none of them yields a wrapper around
 * NullTracking, so callers get a non-null tracker. Each call builds a new tracker; only the
 * NullTracking instance is shared.
 */
package com.renrovo.pocket.tracking;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.data.TrackingWrapper;
import com.renrovo.tdmf.tracking.ITracking;
import com.renrovo.tdmf.tracking.NullTracking;

public class TrackingFactory {
    /**
     * These labels are looked up through App when each factory is constructed, so the string
     * resources must be readable at that point.
     */
    private final String ANALYTICS = App.getStringBy(R.string.tracking_service_analytics);
    private final String FLURRY = App.getStringBy(R.string.tracking_service_flurry);
    private final String COMSCORE = App.getStringBy(R.string.tracking_service_comscore);
    private final String ADOBE = App.getStringBy(R.string.tracking_service_adobe);

    private final Context context;

    public TrackingFactory(@NonNull final Context context)
    {
        this.context = context;
    }

    @NonNull
    public TrackingWrapper getTrackingServiceFrom(@NonNull final String trackingName)
    {
        // Default result: a name matching none of the four services falls through to this no-op
        // tracker.
        TrackingWrapper chosenTracker = getEmptyTracker();
        if(trackingName.equalsIgnoreCase(ANALYTICS))
            chosenTracker = getAnalyticsTracking();
        else if(trackingName.equalsIgnoreCase(FLURRY))
            chosenTracker = getFlurryTracking();
        else if(trackingName.equalsIgnoreCase(COMSCORE))
            chosenTracker = getComscoreTracking();
        else if(trackingName.equalsIgnoreCase(ADOBE))
            chosenTracker = getAdobeTracking();
        return chosenTracker;
    }

    @NonNull
    private TrackingWrapper getEmptyTracker(){
        return new TrackingWrapper(NullTracking.instance);
    }

    @NonNull
    private TrackingWrapper getAnalyticsTracking() {
        return new TrackingWrapper(new AnalyticsTracking(context));
    }

    @NonNull
    private TrackingWrapper getFlurryTracking() {
        return new TrackingWrapper(new FlurryTracking(context, App.getStringBy(R.string.flurry_api_key)));
    }

    @NonNull
    private TrackingWrapper getComscoreTracking(){
        // Debug logging stays off for comScore, unlike the Adobe tracker below.
        final boolean isDebuggable = false;
        final String comscore_customer_c2 = App.getStringBy(R.string.comscore_customer_c2);
        final String comscore_publisher_secret = App.getStringBy(R.string.comscore_publisher_secret);
        final ITracking comscoreTracker = new ComscoreTracking( App.getInstance(), isDebuggable, comscore_customer_c2, comscore_publisher_secret);
        return new TrackingWrapper(comscoreTracker);
    }

    private TrackingWrapper getAdobeTracking() {
        final boolean isDebuggable = true;
        // Requires the factory's context to be an Activity, because AdobeTracking takes one; the
        // other services accept any Context.
        return new TrackingWrapper(new AdobeTracking((Activity)context, isDebuggable));
    }
}
