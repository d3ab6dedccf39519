/*
 * Declares a tracker that is handed an extension and can then be started and stopped.
 */
package com.renrovo.tdmf.tracking;

import com.renrovo.tdmf.TrackingExtension;

public interface ITracking
{
    void trackFor(TrackingExtension trackingExtension);
    void start();
    void stop();
}
