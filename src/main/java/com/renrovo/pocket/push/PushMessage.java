/*
 * Request body for the push server, serialized as a whole by IDataSerializer. Customer, language
 * and target type come from settings. Target is the stored registration id, or "" when none is
 * stored. The operation and the subscription list describe the change requested.
 */
package com.renrovo.pocket.push;

import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.ISettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessage {
    private String Customer;
    private String Language;
    private String Target;
    private int TargetType;
    private String AppVersion;
    /**
     * Stays "" with the two-argument constructor; PushSubscriber passes ADD, DEL or DEL_ALL.
     */
    private String Operation = "";
    private List<String> Subscriptions;
    @SuppressWarnings("unused")
    private Map<String, String> Parameters;

    public PushMessage(ISettingsManager settingsManager, String appVersion) {
        Customer = settingsManager.getValue(R.string.push_notifications_customer);
        Language = settingsManager.getValue(R.string.push_notifications_language);
        Target = settingsManager.getValue("push_registration_id", "");
        TargetType = settingsManager.getValue(R.integer.push_notifications_target);
        AppVersion = appVersion;

        Subscriptions = new ArrayList<String>();
        // Created empty and never written by this class.
        Parameters = new HashMap<String, String>();
    }

    public PushMessage(ISettingsManager settingsManager, String appVersion, String operation) {
        this(settingsManager, appVersion);
        this.Operation = operation;
    }

    public void addSubscription(String sub) {
        Subscriptions.add(sub);
    }
}
