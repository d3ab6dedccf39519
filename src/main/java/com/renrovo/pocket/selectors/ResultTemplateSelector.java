/*
 * Chooses result layouts: expandable categories get the expandable standing header, Items whose ID
 * contains "standing" get a standing header or container, other categories the accordion category
 * row, and anything else result_2e.
 */
package com.renrovo.pocket.selectors;

import com.renrovo.accordion.ExpandableCategory;
import com.renrovo.pocket.R;
import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.ITemplateSelector;

public class ResultTemplateSelector implements ITemplateSelector<Object> {
    @Override
    public int templateFor(final Object item, final int position) {
        int chosenLayout = R.layout.result_2e;
        if (item instanceof ExpandableCategory) {
            chosenLayout = R.layout.standing_header_expandable;
        } else if (isAboutStanding(item)) {
            chosenLayout = getProperLayoutForStanding((Item) item);
        } else if (item instanceof Category) {
            chosenLayout = R.layout.item_category_accordion;
        }
        return chosenLayout;
    }

    private boolean isAboutStanding(final Object item) {
        boolean isStanding = false;
        if (item instanceof Item) {
            isStanding = (((Item) item).ID).contains("standing");
        }
        return isStanding;
    }

    private int getProperLayoutForStanding(final Item item) {
        // Only an exact "standingheader" gets the header; an ID such as "standing_1" that merely
        // contains "standing" gets the container.
        return item.ID.equals("standingheader") ? R.layout.standing_header : R.layout.standing_container;
    }
}
