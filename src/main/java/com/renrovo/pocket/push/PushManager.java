/*
 * Decides which push topics the device subscribes to and sends those choices through an
 * IPushSubscriber. registerPushes() does nothing unless push is enabled in settings. When it is
 * enabled, it first clears every subscription, then re-adds each mapped topic that is switched on,
 * then adds the topics from the secret resource array. The single-topic methods pass straight
 * through to the subscriber.
 */
package com.renrovo.pocket.push;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.ISettingsManager;
import com.renrovo.pocket.preferences.NotificationPreference;

import java.util.Map;

public class PushManager implements IPushManager {
    /**
     * Only the keys are used when subscribing; each key serves both as a shared-preference key and
     * as a boolean resource name.
     */
    private Map<String, String> pushSubscriptions;
    private IPushSubscriber pushSubscriber;
    private ISettingsManager settingsManager;

    public PushManager(Map<String, String> pushSubscriptions, IPushSubscriber pushSubscriber, ISettingsManager settingsManager) {
        this.pushSubscriptions = pushSubscriptions;
        this.pushSubscriber = pushSubscriber;
        this.settingsManager = settingsManager;
    }

    /**
     * use the subscription mapping to subscribe to push types defined in settings
     */
    @Override
    public void registerPushes() {
        boolean pushEnabled = settingsManager.getValue(R.bool.push_notifications_enabled);
        String[] pushSecret;
        if(pushEnabled){
            // Clearing first means topics that are switched off simply stay unsubscribed, because
            // subscribePush never unsubscribes. With PushSubscriber and GCMPushRegistration, this
            // call also performs any pending registration. That registration can set the
            // first-registration flag checked below.
            unsubscribePushes();

            for (Map.Entry<String, String> sub : pushSubscriptions.entrySet()) {
                boolean subscribe;
                //on first registration use the default value from resources, otherwise the saved preference
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(App.getInstance());
                // Example: for key "push_news", right after a fresh registration the bool resource
                // named push_news decides. Later runs read the saved preference push_news, which
                // defaults to false.
                if(settingsManager.getValue("push_registration_first",false)){
                    Resources resource = App.getInstance().getResources();
                    int resID = resource.getIdentifier(sub.getKey() , "bool",  App.getInstance().getPackageName());
                    subscribe = App.getInstance().getResources().getBoolean(resID);
                }else {
                    subscribe = prefs.getBoolean(sub.getKey(), false);
                }
                subscribePush(sub.getKey(), subscribe);
            }
            // Cleared only after the loop, so every key in one run reads from the same source.
            settingsManager.setValue("push_registration_first", false);
            //register push notifications that do not appear between the settings
            pushSecret = App.getStringArrayBy(R.array.pushsubscription_secret);
            // These topics are subscribed unconditionally, whatever the user's settings.
            for (int i = 0; i < pushSecret.length; i++)
                subscribePush(pushSecret[i], true);
            NotificationPreference.addPrefrence();
        }
    }

    /**
     * unsubscribe from all push types
     */
    @Override
    public void unsubscribePushes() {
        pushSubscriber.unsubscribeAll();
    }

    /**
     * return a map with push subscriptions
     */
    @Override
    public Map<String, String> getPushes() {
        // Returns the map passed to the constructor, not a copy.
        return pushSubscriptions;
    }

    @Override
    public void registerPush(String push) {
        subscribePush(push, true);
    }

    @Override
    public void unsubscribePush(String push) {
        pushSubscriber.unsubscribe(push);
    }

    /**
     * subscribe to a specific push type (only if enabled)
     */
    private void subscribePush(String name, boolean defValue) {
        // A false value is ignored rather than causing an unsubscribe.
        if (defValue) {
            pushSubscriber.subscribe(name);
        }
    }
}
