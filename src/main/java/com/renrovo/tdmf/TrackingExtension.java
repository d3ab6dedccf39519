package com.renrovo.tdmf;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One tracking entry of a page. Type names the tracker (and, for Adobe, the state). Fields start
 * as empty strings and an empty map, never null.
 */
public class TrackingExtension implements Serializable {

    private static final long serialVersionUID = -3468093514717420186L;

    public String Platform = "";
    public String Type = "";
    public String Action = "";
    public HashMap<String, Object> Parameters = new HashMap<String, Object>();
}
