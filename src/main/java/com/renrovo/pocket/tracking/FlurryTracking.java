package com.renrovo.pocket.tracking;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.renrovo.tdmf.TrackingExtension;
import com.renrovo.tdmf.tracking.ITracking;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs each tracking as a Flurry event named by its Action, with its Parameters as text. The agent
 * itself is initialised by App with the same key; start and stop bracket the visible session.
 */
public class FlurryTracking implements ITracking {

    private final Context context;

    public FlurryTracking(Context context, String apiKey) {
        this.context = context;
    }

    @Override
    public void trackFor(TrackingExtension trackingExtension) {
        Map<String, String> parameters = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : trackingExtension.Parameters.entrySet())
            parameters.put(entry.getKey(), String.valueOf(entry.getValue()));
        FlurryAgent.logEvent(trackingExtension.Action, parameters);
    }

    @Override
    public void start() {
        FlurryAgent.onStartSession(context);
    }

    @Override
    public void stop() {
        FlurryAgent.onEndSession(context);
    }
}
