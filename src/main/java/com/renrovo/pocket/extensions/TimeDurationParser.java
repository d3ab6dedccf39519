package com.renrovo.pocket.extensions;

import com.renrovo.pocket.extensions.datatypes.EncodedArrayParsingData;
import com.renrovo.pocket.extensions.datatypes.TimeDurationParsingData;
import com.renrovo.tdmf.interfaces.ITDMFExtensionParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * Decodes the positional "TimeDuration" array into a map keyed by time, description, offset and
 * statelabel, e.g. ["2016-06-12T19:00:00Z","Final"] gives time and description only.
 */
public class TimeDurationParser implements ITDMFExtensionParser {

    private final EncodedArrayParsingData parsingData = new TimeDurationParsingData();

    @Override
    public Object parse(String json) {
        JsonArray values = JsonParser.parseString(json).getAsJsonArray();
        HashMap<String, String> result = new HashMap<String, String>();
        String[] keys = parsingData.getKeys();
        for (int i = 0; i < parsingData.getNumberOfKeys() && i < values.size(); i++) {
            if (!values.get(i).isJsonNull())
                result.put(keys[i], values.get(i).getAsString());
        }
        return result;
    }
}
