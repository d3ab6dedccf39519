package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent (the served versions lack init(Context, String)), with
 * only the members the app calls. It keeps its settings, the open sessions and the number of
 * events logged and sends nothing; events before init with a key, or outside a session, are
 * dropped.
 */
public class FlurryAgent {

    private static boolean captureUncaughtExceptions;
    private static boolean logEnabled;
    private static String apiKey;
    private static int sessions;
    private static int events;

    public static void setCaptureUncaughtExceptions(boolean capture) {
        captureUncaughtExceptions = capture;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * An empty key leaves the agent uninitialised.
     */
    public static void init(Context context, String key) {
        apiKey = key == null || key.trim().isEmpty() ? null : key;
    }

    public static synchronized void onStartSession(Context context) {
        sessions++;
    }

    public static synchronized void onEndSession(Context context) {
        sessions = Math.max(0, sessions - 1);
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
        if (apiKey != null && sessions > 0 && eventId != null && !eventId.isEmpty())
            events++;
    }
}
