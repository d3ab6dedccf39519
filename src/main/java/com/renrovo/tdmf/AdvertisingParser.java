package com.renrovo.tdmf;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.renrovo.tdmf.interfaces.ITDMFExtensionParser;

import java.util.ArrayList;

/**
 * Reads the "Advertising" extension, a JSON array, into an ArrayList of AdvertisingExtension.
 * Parameter objects become LinkedTreeMaps, arrays Lists, and whole numbers Longs (3 stays "3").
 */
public class AdvertisingParser implements ITDMFExtensionParser {

    static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    @Override
    public Object parse(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ArrayList<AdvertisingExtension>>() {}.getType());
    }
}
