/*
 * Section name constants; several values differ from their field names, for example BREAKING holds
 * "homeMessage" and TOP_EDITORIAL1 holds "topEditorial_first".
 */
package com.renrovo.pocket.data;

public class Sections {
    public final static String CONTENT = "content";
    public final static String NAVIGATION = "navigation";
    public final static String MEDAL = "medal";
    public final static String PROMORIBBON = "promoribbon";
    public final static String TODAY = "today";
    public final static String COUNTDOWN = "countdown";
    public final static String BREAKING = "homeMessage";
    public final static String TOP_EDITORIAL1 = "topEditorial_first";
    public final static String TOP_EDITORIAL2 = "topEditorial_second";
}
