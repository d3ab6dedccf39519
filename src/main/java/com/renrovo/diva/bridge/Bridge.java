/*
 * Carries a StartingConfiguration to other components through an Android broadcast. sendBroadcast
 * puts it as a parcelable extra in an intent with a fixed action. DivaReceiver subclasses unwrap
 * it and receive it through onDivaDataReceived. The action and the extra key must match on both
 * sides.
 */
package com.renrovo.diva.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Bridge {

    private static final String CONFIGURATION_TAG = "configuration";

    public static final String INTENT_ACTION_ROOT = "com.renrovo.START_DIVA_PLAYER";

    /*
        Broadcasts the starting configuration as extra data, to be picked up by a DivaReceiver.
     */
    public static void sendBroadcast(Context context, StartingConfiguration configuration) {
        Intent startDivaIntent = new Intent(INTENT_ACTION_ROOT);
        startDivaIntent.putExtra(CONFIGURATION_TAG, configuration);
        context.sendBroadcast(startDivaIntent);
    }

    public abstract static class DivaReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isDivaIntent(intent)) {
                StartingConfiguration config = intent.getParcelableExtra(CONFIGURATION_TAG);
                onDivaDataReceived(context, config);
            }

        }

        private boolean isDivaIntent(Intent intent) {
            // Intents with another action or without the configuration extra are ignored silently;
            // the action match ignores case.
            return intent != null && intent.getAction().equalsIgnoreCase(INTENT_ACTION_ROOT) && intent.hasExtra(CONFIGURATION_TAG);
        }

        public abstract void onDivaDataReceived(Context context, StartingConfiguration configuration);
    }
}
