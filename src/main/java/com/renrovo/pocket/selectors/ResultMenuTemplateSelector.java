/*
 * Categories get the result-menu category layout, and all other items, null included, get the
 * plain result menu entry; position plays no part.
 */
package com.renrovo.pocket.selectors;

import com.renrovo.pocket.R;
import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.interfaces.ITemplateSelector;

public class ResultMenuTemplateSelector implements ITemplateSelector<Object> {
    @Override
    public int templateFor(final Object item, final int position) {
        int chosenLayout = R.layout.menu_item_result;
        if (item instanceof Category) {
            chosenLayout = R.layout.item_category_result_menu;
        }
        return chosenLayout;
    }
}
