package com.renrovo.tdmf.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * The trackers by feed Type (e.g. "GoogleAnalytics", "Omniture"). An unknown Type gets
 * NullTracking. start and stop follow the activity.
 */
public class TrackingHandler implements ITrackingProvider {

    private final Map<String, ITracking> trackers = new HashMap<String, ITracking>();

    public void registerTracking(String type, ITracking tracking) {
        trackers.put(type, tracking);
    }

    @Override
    public ITracking trackingFor(String type) {
        ITracking tracking = trackers.get(type);
        return tracking != null ? tracking : NullTracking.instance;
    }

    public void startAll() {
        for (ITracking tracking : trackers.values())
            tracking.start();
    }

    public void stopAll() {
        for (ITracking tracking : trackers.values())
            tracking.stop();
    }
}
