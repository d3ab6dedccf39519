/*
 * Returns the medal-by-country-by-sport header layout for every item and position, whatever the
 * item's type.
 */
package com.renrovo.pocket.selectors;

import com.renrovo.pocket.R;
import com.renrovo.tdmf.interfaces.ITemplateSelector;

public class HeaderTemplateSelector implements ITemplateSelector<Object> {
    @Override
    public int templateFor(final Object item, final int position) {
        return R.layout.medal_by_country_by_sport_header;
    }
}
