/*
 * Sets the activity's requested orientation each time the observed context name changes. Tablets,
 * decided once at construction, are held in landscape; phones are held in portrait except in the
 * "Photogallery" context, where the orientation is left unspecified.
 */
package com.renrovo.pocket.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.renrovo.pocket.interfaces.IOrientationHandler;
import com.renrovo.pocket.utils.ScreenUtils;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.Observers;

public class OrientationHandler implements IOrientationHandler {
    private Activity activity;
    private boolean tablet;
    private final IDisposable subscription;

    public OrientationHandler(IObservable<String> contexts, final Activity activity) {
        this.activity = activity;
        // Read once, so later configuration changes do not alter which branch rotate takes.
        tablet = ScreenUtils.isTablet(activity);
        this.subscription = contexts.subscribe(Observers.fromAction(new Action<String>() {
            @Override
            public void invoke(String context) {
                rotate(context);
            }
        }));
    }

    @Override
    public void rotate(String contextName) {
        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        if (tablet) {
            // On tablets the context name is ignored.
            requestedOrientation = getProperTabletOrientation();
        } else if (contextName.equals("Photogallery")) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

        activity.setRequestedOrientation(requestedOrientation);
    }

    private int getProperTabletOrientation() {
        int requestedOrientation;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE is not supported on API < 18
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            // From API 18 the landscape request also respects the user's rotation preference.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        }
        return requestedOrientation;
    }

}
