package com.comscore.analytics;

import android.content.Context;

/**
 * Stand-in for the comScore analytics SDK class com.comscore.analytics.comScore (the served
 * packages only hold its successor API), with only the members the app calls. It keeps its
 * settings and the foreground count and sends nothing.
 */
public class comScore {

    private static Context appContext;
    private static boolean debug;
    private static String customerC2 = "";
    private static String publisherSecret = "";
    private static String appName = "";
    private static int foregroundCount;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void setCustomerC2(String c2) {
        customerC2 = c2;
    }

    public static String getCustomerC2() {
        return customerC2;
    }

    public static void setPublisherSecret(String secret) {
        publisherSecret = secret;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static synchronized void onEnterForeground() {
        foregroundCount++;
    }

    /**
     * An exit without a matching enter leaves the count at zero.
     */
    public static synchronized void onExitForeground() {
        foregroundCount = Math.max(0, foregroundCount - 1);
    }
}
