package com.renrovo.sport;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrovo.tdmf.Image;
import com.renrovo.tdmf.interfaces.ITDMFExtensionParser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads the "MedalCount" extension, a JSON array of one row per country, into an ArrayList of
 * MedalCountParser.Row.
 */
public class MedalCountParser implements ITDMFExtensionParser {

    /**
     * One country's medals. Fields start as "" or an empty array, never null.
     */
    public static class Row implements Serializable {
        private static final long serialVersionUID = 4390386207514620874L;
        public String Rank = "";
        public String Country = "";
        public String Gold = "";
        public String Silver = "";
        public String Bronze = "";
        public String Total = "";
        public Image[] Images = new Image[0];
    }

    @Override
    public Object parse(String json) throws Exception {
        return new Gson().fromJson(json, new TypeToken<ArrayList<Row>>() {}.getType());
    }
}
