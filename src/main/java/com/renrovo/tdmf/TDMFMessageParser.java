/*
 * Gson reads the text into the Feed and FeedSection mirror classes, whose fields stay null when
 * keys are missing. parse then copies them into a TDMFMessage, replacing null texts with "" and
 * missing arrays with empty ones. Each item is converted from its wrapper, and any extension whose
 * name has a registered parser is replaced by that parser's result. A failure in Gson or in any
 * extension parser propagates, so no partial message is returned.
 */
package com.renrovo.tdmf;

import com.google.gson.Gson;
import com.renrovo.common.ILoggable;
import com.renrovo.common.ILogger;
import com.renrovo.tdmf.interfaces.IParser;
import com.renrovo.tdmf.interfaces.ITDMFExtensionParser;
import com.renrovo.tdmf.utils.ItemDateTimeWrapper;

import java.util.Map;

/**
 * Reads a feed document (PascalCase keys: ID, Version, BuildDate, Sections of ID, Type, Title,
 * Items) into a TDMFMessage with no null texts or arrays. Throws when the text is not such a
 * document.
 */
public class TDMFMessageParser implements IParser<TDMFMessage>, ILoggable {

    private final TDMFExtensionService extensions;
    private final Gson gson = new Gson();
    private ILogger logger;

    /**
     * Gson target whose field names match the document's keys.
     */
    static class Feed {
        String ID, Version, BuildDate;
        FeedSection[] Sections;
    }

    static class FeedSection {
        String ID, Type, Title;
        /**
         * Items are read into the date-aware wrapper and converted to Item one at a time.
         */
        ItemDateTimeWrapper[] Items;
    }

    public TDMFMessageParser(TDMFExtensionService extensions, ILogger logger) {
        this.extensions = extensions;
        // The logger must not be null, since getLogger is called on it here.
        setLogger(logger);
    }

    @Override
    public TDMFMessage parse(String text) throws Exception {
        // Malformed text throws from Gson, while empty text gives null, which is turned into an
        // exception below.
        Feed feed = gson.fromJson(text, Feed.class);
        if (feed == null)
            throw new IllegalArgumentException("Empty feed");
        TDMFMessage message = new TDMFMessage();
        message.ID = text(feed.ID);
        // A missing Version or BuildDate leaves the value the TDMFMessage constructor set.
        if (feed.Version != null)
            message.Version = feed.Version;
        if (feed.BuildDate != null)
            message.BuildDate = ItemDateTimeWrapper.parseDate(feed.BuildDate);
        // A missing Sections array gives a message with zero sections.
        FeedSection[] feedSections = feed.Sections == null ? new FeedSection[0] : feed.Sections;
        message.Sections = new Section[feedSections.length];
        for (int i = 0; i < feedSections.length; i++) {
            FeedSection feedSection = feedSections[i];
            Section section = new Section();
            section.ID = text(feedSection.ID);
            section.Type = text(feedSection.Type);
            section.Title = text(feedSection.Title);
            section.Items = new Item[feedSection.Items == null ? 0 : feedSection.Items.length];
            for (int j = 0; j < section.Items.length; j++)
                section.Items[j] = parseExtensions(ItemDateTimeWrapper.toItem(feedSection.Items[j]));
            message.Sections[i] = section;
        }
        logger.debug("Parsed message " + message.ID + " with " + message.Sections.length + " sections");
        return message;
    }

    /**
     * An extension with a parser registered under its name holds the parser's result; the others
     * keep their JSON text.
     */
    private Item parseExtensions(Item item) throws Exception {
        // setValue on the entry replaces the extension in the item's own map while iterating,
        // which changes no keys.
        for (Map.Entry<String, Object> extension : item.Extensions.entrySet()) {
            ITDMFExtensionParser parser = extensions.parserFor(extension.getKey());
            // The stored value is cast to String as raw JSON, and an exception from the parser
            // fails the whole message.
            if (parser != null)
                extension.setValue(parser.parse((String) extension.getValue()));
        }
        return item;
    }

    /**
     * Turns a missing key into "" so message and section texts are never null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void setLogger(ILogger logger) {
        this.logger = logger.getLogger(this);
    }
}
