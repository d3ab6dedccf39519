package com.renrovo.pocket.extensions;

import java.io.Serializable;

/**
 * Payload of the "AppParameters" extension, read by Gson: the app's Url, or its store ID.
 */
public class AppParameters implements Serializable {

    private String Url = "";
    private String ID = "";

    public String getUrl() {
        return Url;
    }

    public String getID() {
        return ID;
    }
}
