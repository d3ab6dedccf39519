/*
 * Context name constants held as plain strings; several values differ from their field names, for
 * example PUSH holds "PushNotifications" and ONRESUME holds "OnResume".
 */
package com.renrovo.pocket.data;

public class Contexts {
    /**
     * Only this field is named in mixed case, but its value follows the same capitalized style.
     */
    public static final String Settings = "Settings";
    public static final String HOME = "Home";
    public static final String SPLASH = "Splash";
    public static final String ONRESUME = "OnResume";
    public static final String PUSH = "PushNotifications";
    public static final String ERROR = "Error";
    public static final String CONTENT = "Content";
    public static final String MENU = "Menu";
    public static final String EDITORIAL = "Editorial";
    public static final String PHOTOGALLERY = "Photogallery";
    public static final String THIRDRAIL = "ThirdRail";
    public static final String HTML = "HTML";
}
