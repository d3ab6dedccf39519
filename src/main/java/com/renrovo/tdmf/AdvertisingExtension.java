/*
 * Describes an advertising entry by platform, type and kind, plus a map of named parameters; a new
 * instance starts with empty strings and an empty map.
 */
package com.renrovo.tdmf;

import java.io.Serializable;
import java.util.HashMap;

public class AdvertisingExtension implements Serializable {

	private static final long serialVersionUID = 5116818343488679272L;
	
	public static final AdvertisingExtension empty = new AdvertisingExtension();

    public String Platform = "";
    public String Type = "";
    public String Kind = "";
    /**
     * Values are held as Object, so each reader must cast a parameter to the type it expects.
     */
    public HashMap<String, Object> Parameters = new HashMap<String, Object>();
    
    public AdvertisingExtension() {
    	this.Platform = "";
        this.Type = "";
        this.Kind = "";
        this.Parameters = new HashMap<String, Object>();
    }
    
}
