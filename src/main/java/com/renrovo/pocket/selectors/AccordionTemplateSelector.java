/*
 * Picks a row layout by item type: expandable categories first, then plain categories, then items
 * flagged with the "hasMatch" behavior, falling back to the no-match schedule row.
 */
package com.renrovo.pocket.selectors;

import com.renrovo.accordion.ExpandableCategory;
import com.renrovo.pocket.R;
import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.ITemplateSelector;

public class AccordionTemplateSelector implements ITemplateSelector<Object> {
    @Override
    public int templateFor(final Object item, final int position) {
        // This default also covers null items, since every instanceof test below is false for
        // null.
        int chosenLayout = R.layout.schedule_by_day_nomatch;
        if (item instanceof ExpandableCategory) {
            chosenLayout = R.layout.accordion_expandable;
        } else if (item instanceof Category) {
            chosenLayout = R.layout.item_category_accordion;
        } else if (isAboutMatch(item)) {
            chosenLayout = R.layout.schedule_by_day_match;
        }
        return chosenLayout;
    }

    private boolean isAboutMatch(final Object item) {
        return item instanceof Item
                && ((Item) item).hasBehavior("hasMatch");
    }
}
