package com.renrovo.pocket.intents.abstracts;

import android.content.Intent;

/**
 * Builds the intent that opens a context in its own activity. It is started from the application,
 * hence the new-task flag.
 */
public abstract class SettingsActivityAbstractFactory {

    protected abstract String getIntentAction();

    public Intent getIntent() {
        Intent intent = new Intent(getIntentAction());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
