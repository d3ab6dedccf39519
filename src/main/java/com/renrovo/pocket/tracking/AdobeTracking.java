/*
 * Sends screen states or actions to the Adobe Mobile Analytics SDK and switches its lifecycle data
 * collection on and off. The constructor configures the SDK's static Config from the given
 * activity and a raw JSON resource. trackFor merges client data from a string array resource and
 * the OS version into the event's parameters, then chooses trackState or trackAction. start
 * resumes lifecycle collection and stop pauses it.
 */
package com.renrovo.pocket.tracking;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.tdmf.TrackingExtension;
import com.renrovo.tdmf.tracking.ITracking;

import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class AdobeTracking implements ITracking {
    public final static String TAG = AdobeTracking.class.getSimpleName();

    protected final Map<String, Object> mStartContextData;
    protected final Activity mContext;

    public AdobeTracking(final Activity context, boolean logDebugInfo) {
        mContext = context;
        mStartContextData = Collections.emptyMap();
        Config.setContext(context);
        Config.setDebugLogging(logDebugInfo);
        // If the raw config cannot be opened, the failure is only logged and construction still
        // completes.
        try {
            final InputStream configFile = context.getResources().openRawResource(R.raw.adobe_tracking_config);
            Config.overrideConfigStream(configFile);
        } catch (Exception e) {
            Log.w(TAG, "AdobeTrackingConfig.json not found in res/raw folder, Adobe Mobile Analytics cannot be started");
        }

        Log.i(TAG, "Creating AdobeTracking " + Config.getVersion() + " with UserID: " + Config.getUserIdentifier());
    }

    @Override
    public void trackFor(final TrackingExtension t) {
        // A non-empty Type sends a state named by Type; an empty or null Type sends an action
        // named by Action instead.
        boolean toTrackState = !TextUtils.isEmpty(t.Type);
        // Built before branching, so the log line and the SDK call both see the same enriched map.
        Map<String, Object> data = toContextData(t);
        if (toTrackState) {
            Log.d(TAG, "Tracking " + t.Type + " with params: " + toContextString(data));
            Analytics.trackState(t.Type, data);
        } else {
            Log.d(TAG, "Tracking " + t.Action + " with params: " + toContextString(data));
            Analytics.trackAction(t.Action, data);
        }
    }

    @Override
    public void start() {
        if (mStartContextData.isEmpty()) {
            Log.d(TAG, "Starting collecting data for Adobe Tracking");
            Config.collectLifecycleData(mContext);
        } else {
            Log.d(TAG, "Starting collecting data for Adobe Tracking with params: " + toContextString(mStartContextData));
            Config.collectLifecycleData(mContext, mStartContextData);
        }
    }

    @Override
    public void stop() {
        Log.d(TAG, "Stopping collecting data for Adobe Tracking");
        Config.pauseCollectingLifecycleData();
    }

    private static Map<String, Object> toContextData(final TrackingExtension te) {
        // The result is read-only for the SDK, but the merge writes into te.Parameters itself. The
        // event's own map therefore gains the extra keys and must accept put calls.
        return Collections.unmodifiableMap(loadClientSpecificDataTogetherWith(te.Parameters));
    }

    private static Map<String, Object> loadClientSpecificDataTogetherWith(Map<String, Object> parameters) {
        // Each array entry is a key|value pair; entries without a pipe are skipped, so
        // "channel|app" adds channel mapped to app.
        final String[] encodedData = App.getStringArrayBy(R.array.heartbeat_additional_context_data);
        loadClientSideDataIn(parameters, encodedData);
        loadOsVersionIn(parameters);
        return parameters;
    }

    private static void loadClientSideDataIn(final Map<String, Object> parameters, final String[] encodedData) {
        final int encodedDataSize = encodedData.length;
        for (int i = 0; i < encodedDataSize; i++) {
            addUncheckedEncodedDataInto(parameters, encodedData[i]);
        }
    }

    private static void addUncheckedEncodedDataInto(Map<String, Object> parameters, String s) {
        if (s != null && s.contains("|")) {
            // The pipe is escaped because split takes a regex. Only the first two pieces are used,
            // so "k|v|x" stores k mapped to v.
            final String[] decodedData = s.split("\\|");
            parameters.put(decodedData[0], decodedData[1]);
        }
    }

    private static void loadOsVersionIn(final Map<String, Object> parameters) {
        final String OSVersionKey = App.getStringBy(R.string.heartbeat_os_version_label);
        // An empty label skips the OS version; otherwise Build.VERSION.RELEASE is stored under it
        // and replaces any parameter with the same key.
        if (OSVersionKey.length() > 0) {
            parameters.put(OSVersionKey, Build.VERSION.RELEASE);
        }
    }

    /**
     * Builds a JSON-like string used only in log lines. Each value goes through toString, and a
     * null value becomes an empty string. The counter keeps the comma off the last entry, e.g.
     * {"a":"1","b":""}.
     */
    private static String toContextString(Map<String, Object> map) {
        final StringBuilder sb = new StringBuilder("{");
        final Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            final Map.Entry<String, Object> e = it.next();
            sb.append("\"");
            sb.append(e.getKey());
            sb.append("\":");
            final String s = e.getValue() != null ? e.getValue().toString() : "";
            sb.append("\"");
            sb.append(s);
            sb.append("\"");
            if (i != map.size() - 1) {
                sb.append(",");
            }
            i += 1;
        }
        sb.append("}");
        return sb.toString();
    }
}
