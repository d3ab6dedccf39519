package com.renrovo.pocket.interactive;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.renrovo.pocket.executors.PushFragmentExecutor;
import com.renrovo.pocket.executors.SettingsFragmentExecutor;

/**
 * Host of the settings_intent and push_intent actions (started by ExternalActivityUtils). Shows
 * the fragment that SettingsFragmentExecutor or PushFragmentExecutor gives for the action; any
 * other action closes it.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            return;
        final String action = getIntent().getAction();
        Fragment fragment = action == null ? null : new SettingsFragmentExecutor() {
            Fragment pick() { return canManageTheGivenRequest(action) ? getFragmentForManagedRequest() : null; }
        }.pick();
        if (fragment == null && action != null) {
            fragment = new PushFragmentExecutor() {
                Fragment pick() { return canManageTheGivenRequest(action) ? getFragmentForManagedRequest() : null; }
            }.pick();
        }
        if (fragment == null) {
            finish();
            return;
        }
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
