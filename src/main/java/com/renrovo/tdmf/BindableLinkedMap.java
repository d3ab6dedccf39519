package com.renrovo.tdmf;

import java.util.LinkedHashMap;

/**
 * A map keyed by name that keeps insertion order, so bound sections stay in message order.
 */
public class BindableLinkedMap<V> extends LinkedHashMap<String, V> {
    private static final long serialVersionUID = 1780297315546380523L;
}
