/*
 * Categories get the category header layout, and every other item, null included, gets the list_1a
 * row; position is ignored.
 */
package com.renrovo.pocket.selectors;

import com.renrovo.pocket.R;
import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.interfaces.ITemplateSelector;

public class EventListTemplateSelector implements ITemplateSelector<Object> {
    @Override
    public int templateFor(final Object item, final int position) {
        int chosenLayout = R.layout.list_1a;
        if (item instanceof Category) {
            chosenLayout = R.layout.item_category;
        }
        return chosenLayout;
    }
}
