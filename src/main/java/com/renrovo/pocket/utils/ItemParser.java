package com.renrovo.pocket.utils;

import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.utils.ItemDateTimeWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class ItemParser {

    /**
     * Builds a full Item from its feed JSON; text that holds no item gives Item.empty.
     */
    public static Item fromJson(String json) {
        try {
            return ItemDateTimeWrapper.toItem(new Gson().fromJson(json, ItemDateTimeWrapper.class));
        } catch (JsonParseException e) {
            return Item.empty;
        }
    }
}
