package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (its service is not reached from here): one instance per process
 * handing out trackers that keep their hits instead of sending them.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    int dispatchPeriod;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
