/*
 * Ties comScore to foreground transitions. The constructor sets the library's app context, debug
 * flag, customer C2 and publisher secret. start then reports entering the foreground, and stop
 * reports leaving it.
 */
package com.renrovo.pocket.tracking;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.comscore.analytics.comScore;
import com.renrovo.tdmf.TrackingExtension;
import com.renrovo.tdmf.tracking.ITracking;

public class ComscoreTracking implements ITracking {
    public final static String TAG = ComscoreTracking.class.getSimpleName();

    public ComscoreTracking(Application application,  boolean debug, final @NonNull String customerC2,
                            final @NonNull String publisherSecret, final @Nullable String applicationName) {
        comScore.setAppContext(application);
        comScore.setDebug(debug);
        comScore.setCustomerC2(customerC2);
        comScore.setPublisherSecret(publisherSecret);
        // A null or empty name is skipped, so no app name is set from here.
        if (!TextUtils.isEmpty(applicationName)) {
            comScore.setAppName(applicationName);
        }
        // applicationName is logged as passed, so an absent name shows as null.
        Log.i(TAG, "Creating Comscore Tracking " + comScore.getVersion() + " with UserID " + comScore.getCustomerC2() + " and App Name " + applicationName);
    }

    public ComscoreTracking(Application application,  boolean debug, final @NonNull String customerC2,
                            final @NonNull String publisherSecret) {
        // Delegates with a null name, which the check in the full constructor skips just like an
        // empty one.
        this(application, debug, customerC2, publisherSecret, null);
    }

    @Override
    public void trackFor(final TrackingExtension t) {
        // This implementation of ComScore tracking does not track events. The tracking is based only on the start/stop
        // of the application.
    }

    @Override
    public void start() {
        Log.d(TAG, "Starting collecting data for Comscore Tracking");
        comScore.onEnterForeground();
    }

    @Override
    public void stop() {
        comScore.onExitForeground();
        Log.d(TAG, "Stopping collecting data for Comscore Tracking");
    }
}
