/*
 * ITracking implementation whose methods all do nothing, reachable only through the shared
 * instance because its constructor is private.
 */
package com.renrovo.tdmf.tracking;

import com.renrovo.tdmf.TrackingExtension;

public final class NullTracking implements ITracking {
    public final static ITracking instance = new NullTracking();

    private NullTracking() {}
    public void trackFor(TrackingExtension trackingExtension) { }
    @Override
    public void start() { }
    @Override
    public void stop() {

    }
}
