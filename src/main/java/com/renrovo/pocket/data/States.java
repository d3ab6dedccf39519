/*
 * State name constants, each value an is-prefixed flag string such as "isHeader".
 */
package com.renrovo.pocket.data;

public class States {
    public static final String CURRENT = "isCurrent";
    public static final String HEADER = "isHeader";
    public static final String BIG_THUMB = "isBigThumb";
}
