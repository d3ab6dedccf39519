/*
 * Sends subscription changes for push topics to the server. Each public operation first makes sure
 * a registration exists. It then builds a PushMessage with the operation ADD, DEL or DEL_ALL and
 * hands it to the request sender. Topic names have the configured language substituted before they
 * are sent.
 */
package com.renrovo.pocket.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.ISettingsManager;

import java.util.Arrays;
import java.util.List;

public class PushSubscriber implements IPushSubscriber {

    /**
     * The installed package's versionName, or null if the lookup fails; it goes into every
     * message.
     */
    private String appVersion;
    private String language;
    private IPushRegistration pushRegistration;
    private IPushRequestSender pushSender;
    private ISettingsManager settingsManager;

    public PushSubscriber(IPushRegistration pushRegistration, IPushRequestSender pushSender, Context context, ISettingsManager settingsManager) {
        this.pushRegistration = pushRegistration;
        this.pushSender = pushSender;
        this.settingsManager = settingsManager;

        language = settingsManager.getValue(R.string.push_notifications_language);

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //appVersion stays null if it cannot be identified
        }
    }

    @Override
    public void subscribe(String pushSubscription) {
        // Registering first matters because the PushMessage constructor reads the stored
        // registration id as its target. A message built before registration would carry ""
        // instead.
        pushRegistration.register();
        PushMessage pushMessage = new PushMessage(settingsManager, appVersion, "ADD");
        pushMessage.addSubscription(addLanguage(pushSubscription));
        sendMessage(pushMessage);
    }

    @Override
    public void unsubscribe(String pushSubscription) {
        pushRegistration.register();
        PushMessage pushMessage = new PushMessage(settingsManager, appVersion, "DEL");
        pushMessage.addSubscription(addLanguage(pushSubscription));
        sendMessage(pushMessage);
    }

    @Override
    public void unsubscribeAll() {
        pushRegistration.register();
        // Sent with an empty subscription list; only the operation distinguishes it.
        PushMessage pushMessage = new PushMessage(settingsManager, appVersion, "DEL_ALL");
        sendMessage(pushMessage);
    }

    /**
     * Example: with language "en", "news_{LANG}" becomes "news_en"; names without the placeholder
     * pass through unchanged.
     */
    private String addLanguage(String pushSubscription) {
        //replaces the {LANG} placeholder with the configured language
        return pushSubscription.replace("{LANG}", language);
    }

    private void sendMessage(PushMessage pushMessage) {
        sendMessages(Arrays.asList(pushMessage));
    }

    /**
     * Messages are sent one after another on the calling thread, each as its own request.
     */
    private void sendMessages(List<PushMessage> pushMessages) {
        for (PushMessage pushMessage : pushMessages) {
            pushSender.sendPushRequest(pushMessage);
        }
    }
}
