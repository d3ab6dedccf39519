package com.renrovo.pocket.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.renrovo.pocket.App;
import com.renrovo.pocket.data.Contexts;
import com.renrovo.pocket.io.SettingsManager;
import com.renrovo.pocket.utils.ExternalActivityUtils;

/**
 * The notifications entry of the settings: opens the push topics screen. Its statics keep the flag
 * that the full push registration has been done once.
 */
public class NotificationPreference extends Preference {

    private static final String PUSHES_REGISTERED = "pushes_registered";

    public NotificationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();
        ExternalActivityUtils.launchExternalActivity(Contexts.PUSH);
    }

    /**
     * True once the pushes have been registered.
     */
    public static boolean getPreference() {
        return new SettingsManager(App.getInstance()).getValue(PUSHES_REGISTERED, false);
    }

    public static void addPrefrence() {
        new SettingsManager(App.getInstance()).setValue(PUSHES_REGISTERED, true);
    }
}
