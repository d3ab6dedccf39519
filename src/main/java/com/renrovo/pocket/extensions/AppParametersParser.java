/*
 * Reads the "AppParameters" extension JSON into an AppParameters object, using a new Gson on each
 * call.
 */
package com.renrovo.pocket.extensions;

import com.renrovo.tdmf.interfaces.ITDMFExtensionParser;
import com.google.gson.Gson;

public class AppParametersParser implements ITDMFExtensionParser {

    @Override
    public Object parse(String json) {
        return new Gson().fromJson(json, AppParameters.class);
    }
}
