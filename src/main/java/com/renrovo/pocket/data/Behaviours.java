/*
 * Behaviour name constants; VIDEO and PHOTOGALLERY are passed to Item.hasBehavior to pick
 * placeholder images.
 */
package com.renrovo.pocket.data;

public class Behaviours {
    public static final String VIDEO = "isVideo";
    /**
     * This is a separate value from VIDEO; the placeholder lookup tests only VIDEO, so an item
     * with just this behaviour gets no video placeholder.
     */
    public static final String YOUTUBE_VIDEO = "isYoutubeVideo";
    public static final String NO_NAVIGATE = "noNavigate";
    public static final String PHOTOGALLERY = "isPhotogallery";
    public static final String ISPREMIUM = "isPremium";
    public static final String ISLIVEBLOGGING = "isLiveblogging";
    public static final String HASAPPPARAMETERS = "hasAppParameters";
    public static final String EXTERNAL = "isExternalLink";
    public static final String THIRD_RAIL = "isThirdRail";
    public static final String ADD_TO_CALENDAR = "addToCalendar";
    public static final String CONTACT_US = "isContactUs";
    public static final String HAS_ADVERTISING = "hasAdvertising";
    public static final String HAS_STANDING = "hasStanding";
    public static final String HAS_MATCH = "hasMatch";
    public static final String HOME = "isHome";
    public static final String HAS_DIVA = "hasDiva";
}
