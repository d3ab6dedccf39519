package com.renrovo.tdmf.utils;

import com.google.gson.JsonElement;
import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.Image;
import com.renrovo.tdmf.Item;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * The feed shape of an Item, filled by Gson, with DateTime as ISO-8601 text (for example
 * "2016-08-06T20:00:00Z") and extension values as JSON.
 */
public class ItemDateTimeWrapper {

    public String ID, Title, Subtitle, Description, DateTime, Url, ContentType, LinkTitle, StateLabel;
    public Category Category;
    public String[] States, Behaviors;
    public Image[] Images;
    public Map<String, JsonElement> Extensions;

    /**
     * Builds a full Item: missing texts become "", missing arrays empty, a missing category a new
     * one, and null gives Item.empty. Extension values are kept as JSON text, the content of a
     * JSON string as it is.
     */
    public static Item toItem(ItemDateTimeWrapper w) {
        if (w == null)
            return Item.empty;
        HashMap<String, Object> values = new HashMap<String, Object>();
        if (w.Extensions != null) {
            for (Map.Entry<String, JsonElement> extension : w.Extensions.entrySet()) {
                JsonElement value = extension.getValue();
                values.put(extension.getKey(), value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() ? value.getAsString() : value.toString());
            }
        }
        Category category = w.Category == null ? new Category()
                : new Category(text(w.Category.ID), text(w.Category.Description), images(w.Category.Images));
        return new Item(text(w.ID), text(w.Title), text(w.Subtitle), text(w.Description), category,
                parseDate(w.DateTime), text(w.Url), text(w.ContentType), text(w.LinkTitle),
                w.States == null ? new String[0] : w.States, w.Behaviors == null ? new String[0] : w.Behaviors,
                text(w.StateLabel), images(w.Images), values);
    }

    /**
     * ISO-8601 with its offset kept; null for a missing or empty text.
     */
    public static DateTime parseDate(String text) {
        return text == null || text.isEmpty() ? null : ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(text);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static Image[] images(Image[] images) {
        return images == null ? new Image[0] : images;
    }
}
