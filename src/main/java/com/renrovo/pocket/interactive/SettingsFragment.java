package com.renrovo.pocket.interactive;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.renrovo.pocket.R;

/**
 * Settings screen: version, share app, contact us and notifications, as listed in R.xml.settings.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
