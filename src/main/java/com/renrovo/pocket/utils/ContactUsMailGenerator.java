/*
 * Builds the plain-text body of a contact-us mail. generate wraps one line each for the app name,
 * version, Android platform and stored push registration ID between two identical "####" delimiter
 * lines. Each helper returns a line ending in "\n", so the order of the appends in generate is the
 * order of the lines in the mail.
 */
package com.renrovo.pocket.utils;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.ISettingsManager;
import com.renrovo.pocket.io.SettingsManager;
import com.renrovo.pocket.preferences.ContactUsPreference;

public class ContactUsMailGenerator implements ContactUsPreference.TextGenerator {

    @Override
    public String generate() {

        StringBuffer mailText = new StringBuffer();

        mailText.append(getHeaderFooter());
        mailText.append(getFormattedAppName());
        mailText.append(getFormattedAppVersion());
        mailText.append(getFormattedPlatform());
        mailText.append(getPushSubscription());
        mailText.append(getHeaderFooter());

        return mailText.toString();
    }

    private String getFormattedAppName() {
        return String.format("App Name: %s\n", App.getInstance().getString(R.string.app_name));
    }

    private String getFormattedAppVersion() {
        String mask = "Version: %s (%s)\n";
        String appVersion = "0.0.2";
        int appVersionCode = 1;

        try {
            // If the package lookup throws, the fixed fallback name and code are kept, giving
            // "Version: 0.0.2 (1)".
            PackageInfo info = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            appVersion = info.versionName;
            appVersionCode = info.versionCode;
        } catch (Exception ignored) {
        }

        return String.format(mask, appVersion, appVersionCode);
    }

    private String getFormattedPlatform() {
        String mask = "Platform: Android %s - API level %s\n";
        return String.format(mask, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }

    private String getHeaderFooter() {
        return "####\n";
    }

    /**
     * A new settings manager is created on each call; when no ID is stored, the empty default
     * produces "Push-ID< >".
     */
    private String getPushSubscription() {
        String mask = "Push-ID< %s>\n";
        ISettingsManager settingsManager = new SettingsManager(App.getInstance());
        return String.format(mask, settingsManager.getValue("push_registration_id", ""));
    }
}
