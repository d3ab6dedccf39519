/*
 * Looks up the tracker that serves a feed tracking type.
 */
package com.renrovo.tdmf.tracking;

public interface ITrackingProvider {
    ITracking trackingFor(String type);
}
