/*
 * String key constants; for example CBC_REGISTRATON_ATTEMPTS holds "registrationattempts".
 */
package com.renrovo.pocket.data;

public class PreferencesKeys {
    public static final String APP_VERSION = "app_version";

    public static final String CBC_REGISTRATON_RESULT = "registrationok";
    public static final String CBC_REGISTRATON_ATTEMPTS = "registrationattempts";

    public static final String PUSH_REGISTRATION_ID = "push_registration_id";
    public static final String PUSH_REGISTRATION_FIRST = "push_registration_first";
}
