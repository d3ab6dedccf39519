package com.renrovo.pocket.io;

import com.renrovo.pocket.interfaces.IDataSerializer;
import com.google.gson.Gson;

/**
 * Gson with its default naming: field names become the JSON keys.
 */
public class JSONSerializer implements IDataSerializer {

    private final Gson gson = new Gson();

    @Override
    public String serialize(Object data) {
        return gson.toJson(data);
    }
}
