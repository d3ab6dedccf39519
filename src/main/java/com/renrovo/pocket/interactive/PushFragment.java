package com.renrovo.pocket.interactive;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.renrovo.pocket.App;
import com.renrovo.pocket.push.IPushManager;
import com.renrovo.reactive.ThreadPoolScheduler;

import java.util.TreeSet;

/**
 * One switch per push topic of IPushManager.getPushes(). Each switch is kept in the default
 * SharedPreferences under the topic's key (where PushManager reads it) and starts as the bool
 * resource of that name; turning it on or off subscribes or unsubscribes the topic off the UI
 * thread.
 */
public class PushFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    private final IPushManager pushManager = App.getInstance().getService(IPushManager.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        setPreferenceScreen(screen);

        Resources resources = getResources();
        String packageName = getActivity().getPackageName();
        for (String key : new TreeSet<String>(pushManager.getPushes().keySet())) {
            SwitchPreference topic = new SwitchPreference(getActivity());
            topic.setKey(key);
            topic.setTitle(key);
            int defaultId = resources.getIdentifier(key, "bool", packageName);
            topic.setDefaultValue(defaultId != 0 && resources.getBoolean(defaultId));
            topic.setOnPreferenceChangeListener(this);
            screen.addPreference(topic);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, final Object newValue) {
        final String key = preference.getKey();
        ThreadPoolScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                if (Boolean.TRUE.equals(newValue)) {
                    pushManager.registerPush(key);
                } else {
                    pushManager.unsubscribePush(key);
                }
            }
        });
        return true;
    }
}
