package com.renrovo.pocket.intents;

import com.renrovo.pocket.data.Contexts;
import com.renrovo.pocket.intents.abstracts.SettingsActivityAbstractFactory;

public class IntentFactoryCreator {

    /**
     * "PushNotifications" gets the push screen, any other external context the settings screen.
     */
    public static SettingsActivityAbstractFactory getFactoryFor(String context) {
        return Contexts.PUSH.equalsIgnoreCase(context) ? new PushNotificationIntentFactory() : new SettingsIntentFactory();
    }
}
