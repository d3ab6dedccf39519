package com.renrovo.pocket.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.renrovo.pocket.App;
import com.renrovo.pocket.extensions.MatchParser;
import com.renrovo.pocket.projections.CurrentItemList;
import com.renrovo.pocket.projections.CurrentItemProjection;
import com.renrovo.tdmf.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    private static Item item(String id, String[] states, String extension, Object value) {
        HashMap<String, Object> extensions = new HashMap<String, Object>();
        if (extension != null)
            extensions.put(extension, value);
        return new Item(id, id, "", "", null, null, "", "", "", states, new String[0], "", null, extensions);
    }

    /** J4: names and scores of a match, the winner's side in bold. */
    @Test
    public void winnerSideIsBold() throws Exception {
        Object match = new MatchParser().parse("{\"HomeName\":\"Chile\",\"HomeScore\":\"2\",\"AwayName\":\"Peru\",\"AwayScore\":\"1\",\"Winner\":\"Home\"}");
        Item row = item("m", new String[0], "Match", match);
        TagToWinnerName name = new TagToWinnerName(App.getInstance());
        TagToWinnerScore score = new TagToWinnerScore(App.getInstance());

        SpannableString home = (SpannableString) name.convert(row, CharSequence.class, "home", Locale.getDefault());
        assertEquals("Chile", home.toString());
        StyleSpan[] spans = home.getSpans(0, home.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals("Peru", name.convert(row, CharSequence.class, "away", Locale.getDefault()));
        assertEquals("1", score.convert(row, CharSequence.class, "away", Locale.getDefault()));
        assertTrue(score.convert(row, CharSequence.class, "home", Locale.getDefault()) instanceof SpannableString);
    }

    /** J18: the gallery starts at the current photo and follows the paging. */
    @Test
    public void findCurrentItemFollowsTheCurrentPhoto() {
        Item first = item("a", new String[0], null, null), current = item("b", new String[]{"isCurrent"}, null, null);
        Object list = new CurrentItemProjection().project(Arrays.asList(first, current, item("c", new String[0], null, null)));
        FindCurrentItem find = new FindCurrentItem();
        assertEquals(1, find.convert(list, int.class, null, Locale.getDefault()));
        assertSame(current, find.convert(list, Item.class, null, Locale.getDefault()));
        ((CurrentItemList<?>) list).setIndex(0);
        assertSame(first, find.convert(list, Item.class, null, Locale.getDefault()));
        List<Item> plain = Arrays.asList(first, current);
        assertEquals(1, find.convert(plain, int.class, null, Locale.getDefault()));
    }
}
