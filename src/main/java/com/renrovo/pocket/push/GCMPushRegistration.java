/*
 * Obtains a Google Cloud Messaging registration id and caches it in settings. The constructor
 * reads the sender id and the installed versionCode. register() asks GCM for a new id only when no
 * id is stored or the stored one was saved under a different versionCode. It then saves the id,
 * that versionCode and a first-registration flag that PushManager reads.
 */
package com.renrovo.pocket.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.ISettingsManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMPushRegistration implements IPushRegistration {

    private String pushSenderId;
    private GoogleCloudMessaging googleCloudMessaging;
    private ISettingsManager settingsManager;
    /**
     * Stays 0 when the package cannot be found; a stored id is then reused only if it was also
     * saved under version 0.
     */
    private int versionCode;

    public GCMPushRegistration(Context context, ISettingsManager settingsManager) {
        this.settingsManager = settingsManager;
        pushSenderId = settingsManager.getValue(R.string.push_notifications_sender_id);
        googleCloudMessaging = GoogleCloudMessaging.getInstance(context);
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            //versionCode stays 0 if it cannot be identified
        }
    }

    @Override
    public void register() {
        if (getRegistrationId().isEmpty()) {
            try {
                // Any previous registration is dropped before a new id is requested. These GCM
                // calls block, so register() must not run on the main thread.
                googleCloudMessaging.unregister();
                String registrationId = googleCloudMessaging.register(pushSenderId);
                settingsManager.setValue("push_registration_id", registrationId);
                settingsManager.setValue("app_version", versionCode);
                // Marks a fresh registration, so the next PushManager.registerPushes takes
                // defaults from resources instead of saved preferences.
                settingsManager.setValue("push_registration_first", true);
            } catch (IOException e) {
                //fail silently when no able to retrieve registrationId
            }
        }
    }

    private String getRegistrationId() {
        String registrationId = settingsManager.getValue("push_registration_id", "");
        if (registrationId.isEmpty()) {
            return "";
        }

        // Example: an id saved under versionCode 12 is treated as missing after an update to 13,
        // which forces a new registration.
        int savedVersionCode = settingsManager.getValue("app_version", 0);
        if (savedVersionCode != versionCode) {
            return "";
        }

        return registrationId;
    }
}
