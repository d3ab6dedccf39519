package com.renrovo.pocket.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renrovo.pocket.utils.ItemParser;
import com.renrovo.tdmf.Image;
import com.renrovo.tdmf.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExtensionParsersTest {

    @Test
    public void matchParserBuildsAFullMatch() throws Exception {
        Match match = (Match) new MatchParser().parse("{\"HomeName\":\"Chile\",\"HomeScore\":\"2\",\"AwayName\":\"Peru\",\"AwayScore\":\"1\",\"Winner\":\"home\","
                + "\"Images\":[{\"Name\":\"homeFlag\",\"Size\":\"mdpi\",\"Url\":\"http://127.0.0.1:8089/img/chile.png\"}]}");
        assertEquals("Chile", match.getHomeName());
        assertEquals("1", match.getAwayScore());
        assertEquals("home", match.getWinner());
        assertEquals("", match.getSeparator());
        assertEquals("http://127.0.0.1:8089/img/chile.png", match.imageFor("homeFlag", "mdpi").Url);
        assertSame(Image.empty, ((Match) new MatchParser().parse("{\"HomeName\":\"Chile\"}")).imageFor("homeFlag", "mdpi"));
    }

    @Test
    public void timeDurationParserMapsPositionsToKeys() throws Exception {
        Map<?, ?> duration = (Map<?, ?>) new TimeDurationParser().parse("[\"2016-06-12T19:00:00Z\",\"Final\",\"+1\"]");
        assertEquals("2016-06-12T19:00:00Z", duration.get("time"));
        assertEquals("Final", duration.get("description"));
        assertEquals("+1", duration.get("offset"));
        assertFalse(duration.containsKey("statelabel"));
    }

    @Test
    public void itemParserBuildsAFullItem() {
        Item item = ItemParser.fromJson("{\"ID\":\"7\",\"Title\":\"Final\",\"Url\":\"http://127.0.0.1:8089/final.json\",\"Behaviors\":[\"isEditorial\"]}");
        assertFalse(item.isEmpty());
        assertEquals("Final", item.Title);
        assertTrue(item.hasBehavior("isEditorial"));
        assertEquals(0, item.States.length);
        assertEquals("", item.category.ID);
    }
}
