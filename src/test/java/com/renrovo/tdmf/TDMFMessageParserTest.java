/*
 * Parses one hand-written feed into a message and checks field conversion, extension handling and
 * the defaults for missing fields. A TrackingParser is registered under "Tracking", so that
 * extension comes back as parsed objects. The unregistered "Diva" extension stays as raw JSON
 * text.
 */
package com.renrovo.tdmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrovo.common.NullLogger;

import java.util.List;

import org.junit.Test;

public class TDMFMessageParserTest {

	/** A feed text becomes a message: registered extensions hold their parser's result, others their JSON text, gaps no nulls. */
	@Test
	public void feedTextBecomesAMessageWithItsExtensions() throws Exception {
		TDMFExtensionService extensions = new TDMFExtensionService();
		extensions.register("Tracking", new TrackingParser());
		// Written with single quotes for readability; the replace in the parse call turns them
		// into the double quotes JSON needs.
		String feed = "{'ID':'home','BuildDate':'2016-08-06T18:00:00Z','Sections':[{'ID':'content','Items':["
				+ "{'ID':'1','Title':'Final','Category':{'ID':'c1','Description':'Football'},'DateTime':'2016-08-06T20:00:00+02:00',"
				+ "'Extensions':{'Tracking':[{'Platform':'smartphone','Type':'GoogleAnalytics','Action':'pageView','Parameters':{'pageView':'home'}}],"
				+ "'Diva':{'VideoID':'v1'}}},{'ID':'2'}]}]}";

		TDMFMessage message = new TDMFMessageParser(extensions, NullLogger.instance).parse(feed.replace('\'', '"'));

		Section content = message.getSection("content");
		// The feed gives this section no Type, and an empty string is expected in its place.
		assertEquals("", content.Type);
		Item first = content.Items[0];
		// The expected hour, 20, is the hour written in the feed next to its +02:00 offset.
		assertEquals(20, first.DateTime.getHourOfDay());
		assertEquals("Football", first.category.Description);
		List<?> tracking = (List<?>) first.getExtension("Tracking");
		TrackingExtension pageView = (TrackingExtension) tracking.get(0);
		assertEquals("home", pageView.Parameters.get("pageView"));
		assertEquals("{\"VideoID\":\"v1\"}", first.getExtension("Diva"));

		// The second item has only an ID. Every other field must come out empty rather than null,
		// and the item must still not count as empty.
		Item bare = content.Items[1];
		assertFalse(bare.isEmpty());
		assertEquals("", bare.Title);
		assertEquals(0, bare.Behaviors.length);
		assertEquals(Category.empty, bare.category);
		assertTrue(bare.Extensions.isEmpty());
	}
}
