package com.renrovo.tdmf;

import com.google.gson.reflect.TypeToken;
import com.renrovo.tdmf.interfaces.ITDMFExtensionParser;

import java.util.ArrayList;

/**
 * Reads the "Tracking" extension, a JSON array, into an ArrayList of TrackingExtension.
 */
public class TrackingParser implements ITDMFExtensionParser {

    @Override
    public Object parse(String json) throws Exception {
        return AdvertisingParser.gson.fromJson(json, new TypeToken<ArrayList<TrackingExtension>>() {}.getType());
    }
}
