/*
 * Robolectric tests of the grid list view. The first checks that a view built from an empty
 * attribute set carries one item decoration. The second runs under a large landscape tablet
 * configuration. It checks that setting the items wraps a plain Item into a container row, while a
 * header Item that follows stays its own entry in the adapter's source.
 */
package com.renrovo.pocket.ui;

import static org.junit.Assert.assertEquals;

import com.renrovo.common.NullLogger;
import com.renrovo.interactive.UiThreadScheduler;
import com.renrovo.interactive.ViewBinder;
import com.renrovo.pocket.App;
import com.renrovo.pocket.model.MultipleLayoutContainer;
import com.renrovo.tdmf.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BindableFlowGridViewTest {

    /** insert_divider defaults to true, so a plain list gets its row divider. */
    @Test
    public void dividerIsInsertedByDefault() {
        // The attribute set is built empty, so the one decoration counted here comes from the
        // view's defaults alone.
        BindableFlowGridView list = new BindableFlowGridView(App.getInstance(), Robolectric.buildAttributeSet().build());
        assertEquals(1, list.getItemDecorationCount());
    }

    /** On a tablet a header Item takes a whole line, also right after a plain Item. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void headerAfterAPlainItemTakesAWholeLineOnTablets() {
        BindableFlowGridView list = new BindableFlowGridView(App.getInstance(), Robolectric.buildAttributeSet().build());
        list.setViewBinder(new ViewBinder(UiThreadScheduler.instance, NullLogger.instance));
        Item header = new Item();
        // The "isHeader" state is the only thing that marks this Item as a header; the first Item
        // has no states.
        header.States = new String[] { "isHeader" };
        list.setItemsSource(Arrays.asList(new Item(), header));
        // Expected: the plain Item wrapped in a container whose first argument is 2, then the
        // header unwrapped. Fresh Items are compared, so this relies on Item and
        // MultipleLayoutContainer comparing by value.
        assertEquals(Arrays.asList(new MultipleLayoutContainer(2, new Item[] { new Item() }), header),
                ((BindableRecyclerViewAdapter) list.getAdapter()).getItemsSource());
    }
}
