/*
 * Sends Google Analytics screen views when an event's Action is "pageView", using its "pageView"
 * parameter as the screen name. One view is sent to each property ID listed in a string-array
 * resource. Trackers are created lazily per property and cached in a map; start and stop do
 * nothing.
 */
package com.renrovo.pocket.tracking;

import android.content.Context;

import com.renrovo.pocket.R;
import com.renrovo.tdmf.TrackingExtension;
import com.renrovo.tdmf.tracking.ITracking;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsTracking implements ITracking {
    private Tracker tracker;
    private GoogleAnalytics analytics;
    private final String[] analityc_keys;
    private final HashMap<String, Tracker> trackers;

    public AnalyticsTracking(Context context)
    {
        analytics = GoogleAnalytics.getInstance(context);
        // Queued hits are dispatched every second.
        analytics.setLocalDispatchPeriod(1);
        analityc_keys = context.getResources().getStringArray(R.array.analytics_api_keys);
        trackers = new HashMap<>(analityc_keys.length);
    }

    @Override
    public void trackFor(TrackingExtension t) {
        // Events with any other action are ignored.
        if(t.Action.equals("pageView")){
            trackPageView((String) t.Parameters.get("pageView"));
        }
    }

    private void trackPageView(String pageView) {
        for (int i = 0; i< analityc_keys.length; i++) {
            // One hit per configured key, so two keys produce two views of the same screen.
            tracker = getTracker(analityc_keys[i]);
            tracker.setScreenName(pageView);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    @Override
    public void start() {
    }

    /**
     * synchronized covers the check-then-put, so concurrent callers share a single tracker per
     * property ID.
     */
    private synchronized Tracker getTracker(String propertyID) {
        if (!trackers.containsKey(propertyID)) {
            final Tracker tracker = analytics.newTracker(propertyID);
            trackers.put(propertyID, tracker);
        }
        return trackers.get(propertyID);
    }

    @Override
    public void stop() {
    }
}
