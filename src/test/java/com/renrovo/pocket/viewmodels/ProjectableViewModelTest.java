/*
 * Checks that the home view model builds one row for each section whose Type is a key in the home
 * projection map, in the message's section order, and clears its rows when a failed state arrives.
 * A plain Subject is the message stream, and each onNext is read back right after it is pushed.
 * Sections mapped to "Section" yield the section itself as row data, and those mapped to "List"
 * yield the list projection's result.
 */
package com.renrovo.pocket.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renrovo.pocket.projections.HomeSectionProjection;
import com.renrovo.reactive.Subject;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.Section;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.TDMFMessage;
import com.renrovo.tdmf.projections.FilterHiddenItems;
import com.renrovo.tdmf.projections.MapItemsProjection;
import com.renrovo.tdmf.projections.ProjectionMapFactory;
import com.renrovo.tdmf.projections.ProjectionService;
import com.renrovo.tdmf.projections.SelfProjection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One home row per section that home_section_projections maps, in message order. */
@RunWith(RobolectricTestRunner.class)
public class ProjectableViewModelTest {

    /**
     * Builds a section whose ID and Type are both the given type, with that many Items whose IDs
     * are the type plus their index, e.g. "navigation0" and "navigation1".
     */
    private static Section section(String type, int items) {
        Section section = new Section();
        section.ID = section.Type = type;
        section.Items = new Item[items];
        for (int i = 0; i < items; i++)
            section.Items[i] = new Item(type + i, "", "", "", null, null, "", "", "", new String[0], new String[0], "", null, new HashMap<String, Object>());
        return section;
    }

    @Test
    public void homeRowsFollowTheSectionTypes() {
        ProjectionService projections = new ProjectionService();
        // Only "List" is registered as a projection; "Section" appears only as a map value, yet
        // the promo row is expected to carry the section itself as its data.
        projections.registerProjection("List", new MapItemsProjection<>(new SelfProjection<>(), new FilterHiddenItems()));
        Map<String, String> homeProjections = new HashMap<String, String>();
        homeProjections.put("promoribbon", "Section");
        homeProjections.put("navigation", "List");
        homeProjections.put("countdown", "List");
        Subject<TDMFData> messages = new Subject<TDMFData>();
        ProjectableViewModel home = new ProjectableViewModel(new ProjectionMapFactory(projections), messages, null, null, null, "Home",
                new HomeSectionProjection(homeProjections, projections));

        TDMFMessage message = new TDMFMessage();
        Section promo = section("promoribbon", 1), navigation = section("navigation", 2);
        // Four sections go in and two rows are expected. "content" has no map entry, and
        // "countdown" is mapped but has zero Items, so neither gets a row; promo and navigation
        // keep their order.
        message.Sections = new Section[]{promo, section("content", 3), section("countdown", 0), navigation};
        messages.onNext(new TDMFData(TDMFData.State.Ready, message));

        List<ViewModelWrapper> rows = home.getHomeSections();
        assertEquals(2, rows.size());
        assertSame(promo, rows.get(0).getSource());
        assertSame(promo, rows.get(0).getData());
        assertSame(navigation, rows.get(1).getSource());
        // The navigation row's data is the "List" projection's output, which holds both Items
        // because neither is hidden.
        assertEquals(2, ((List<?>) rows.get(1).getData()).size());

        // A failed state must empty the rows instead of keeping those of the previous message.
        messages.onNext(TDMFData.failed);
        assertTrue(home.getHomeSections().isEmpty());
    }
}
