/*
 * Shows the installed app's version as this settings entry's summary, formatted as "versionName
 * (versionCode)", for example "2.1 (14)". Each constructor sets the summary once. A tap does
 * nothing beyond the base Preference behaviour.
 */
package com.renrovo.pocket.preferences;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.preference.Preference;
import android.util.AttributeSet;

public class VersionPreference extends Preference {

    public VersionPreference(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        updateSummary();
    }

    public VersionPreference(Context context, AttributeSet attrs){
        super(context, attrs);
        updateSummary();
    }

    public VersionPreference(Context context){
        super(context);
        updateSummary();
    }


    private void updateSummary() {
        String versionName = null;
        // If the package lookup fails, the summary becomes "0.0.2 (1)", because versionCode keeps
        // this initial value.
        int versionCode = 1;
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            versionName = "0.0.2"; // default version name if not found
        }
        String version = String.format("%s (%s)", versionName, versionCode);
        setSummary(version);
    }


    @Override
    protected void onClick() {
        super.onClick();
    }
}
