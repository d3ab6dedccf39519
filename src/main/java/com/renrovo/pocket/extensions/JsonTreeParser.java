package com.renrovo.pocket.extensions;

import com.renrovo.tdmf.interfaces.ITDMFExtensionParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * Keeps an extension as a plain JSON tree: objects become maps keyed by the JSON names, arrays
 * lists, whole numbers Long.
 */
abstract class JsonTreeParser implements ITDMFExtensionParser {

    private static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    @Override
    public Object parse(String json) {
        return gson.fromJson(json, Object.class);
    }
}
