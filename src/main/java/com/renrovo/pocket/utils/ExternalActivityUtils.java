/*
 * Checks whether a context name is in the resource-defined list of external contexts, and launches
 * the intent that the factory builds for a context. The list is read once when the class loads, so
 * App must already be set up when the class is first used.
 */
package com.renrovo.pocket.utils;

import android.content.Intent;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.intents.IntentFactoryCreator;
import com.renrovo.pocket.intents.abstracts.SettingsActivityAbstractFactory;

public class ExternalActivityUtils{

    private static final String[] externalActivityContexts = App.getStringArrayBy(R.array.externalActivityContext);

    public static boolean shallBeInExternalActivity(String context){

        boolean isElementInTheExternalList = false;
        // The match ignores case, and the loop stops at the first hit.
        for (int i = 0; i < externalActivityContexts.length && !isElementInTheExternalList; i++) {
            isElementInTheExternalList = context.equalsIgnoreCase(externalActivityContexts[i]);
        }

        return isElementInTheExternalList;
    }

    public static void launchExternalActivity(String context){

        SettingsActivityAbstractFactory settingsActivityAbstractFactory = IntentFactoryCreator.getFactoryFor(context);
        Intent intent = settingsActivityAbstractFactory.getIntent();
        App.getInstance().startActivity(intent);

    }

}
