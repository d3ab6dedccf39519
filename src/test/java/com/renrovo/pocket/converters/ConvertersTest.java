/*
 * Tests FindCurrentItem over a projected item list and over a plain list. It also tests the day
 * offset TimeDurationWithOffset gives in a zone east of UTC.
 */
package com.renrovo.pocket.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.renrovo.pocket.extensions.TimeDurationWithOffset;
import com.renrovo.pocket.projections.CurrentItemList;
import com.renrovo.pocket.projections.CurrentItemProjection;
import com.renrovo.tdmf.Item;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    /**
     * Builds an Item whose first two arguments are both the id, with the given states and at most
     * one extension; a null extension leaves the map empty.
     */
    private static Item item(String id, String[] states, String extension, Object value) {
        HashMap<String, Object> extensions = new HashMap<String, Object>();
        if (extension != null)
            extensions.put(extension, value);
        return new Item(id, id, "", "", null, null, "", "", "", states, new String[0], "", null, extensions);
    }

    /** The gallery starts at the current photo and follows the paging. */
    @Test
    public void findCurrentItemFollowsTheCurrentPhoto() {
        Item first = item("a", new String[0], null, null), current = item("b", new String[]{"isCurrent"}, null, null);
        Object list = new CurrentItemProjection().project(Arrays.asList(first, current, item("c", new String[0], null, null)));
        FindCurrentItem find = new FindCurrentItem();
        // b carries the isCurrent state, so the index is 1 and the item is b; asking for
        // Item.class returns the item rather than its index.
        assertEquals(1, find.convert(list, int.class, null, Locale.getDefault()));
        assertSame(current, find.convert(list, Item.class, null, Locale.getDefault()));
        ((CurrentItemList<?>) list).setIndex(0);
        // Once the index is set to 0, the result follows it rather than the flagged item.
        assertSame(first, find.convert(list, Item.class, null, Locale.getDefault()));
        List<Item> plain = Arrays.asList(first, current);
        assertEquals(1, find.convert(plain, int.class, null, Locale.getDefault()));
    }

    /** Late on December 31 UTC is one day later east of UTC, across the year's end. */
    @Test
    public void offsetCountsOneDayAcrossTheYearEnd() {
        // 23:30 UTC on December 31 is 01:30 on January 1 at UTC+2, one day later, so the text is
        // +1.
        assertEquals("+1", new TimeDurationWithOffset("2016-12-31T23:30:00Z", DateTimeZone.forOffsetHours(2)).getOffsetText());
    }
}
