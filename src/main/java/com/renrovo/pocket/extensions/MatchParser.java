package com.renrovo.pocket.extensions;

import com.renrovo.tdmf.Image;
import com.renrovo.tdmf.interfaces.ITDMFExtensionParser;
import com.google.gson.Gson;

public class MatchParser implements ITDMFExtensionParser {

    /**
     * A match without "Images" gets an empty array, so imageFor finds nothing instead of failing.
     */
    @Override
    public Object parse(String json) {
        Match match = new Gson().fromJson(json, Match.class);
        if (match.getImages() == null)
            match.setImages(new Image[0]);
        return match;
    }
}
