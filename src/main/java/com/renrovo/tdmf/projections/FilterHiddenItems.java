/*
 * Drops items carrying the isHidden tag and returns the remaining items as a list; as a Func from
 * list to list, it can serve as the mapping step of MapItemsProjection.
 */
package com.renrovo.tdmf.projections;

import com.renrovo.common.Iterables;
import com.renrovo.reactive.Func;
import com.renrovo.reactive.Predicate;
import com.renrovo.tdmf.Item;

import java.util.List;

public class FilterHiddenItems implements Func<List<Item>,List<Item>> {
    @Override
    public List<Item> invoke(List<Item> items) {
        return Iterables.from(items).where(new Predicate<Item>() {
            @Override
            public Boolean invoke(Item item) {
                return !item.hasTag("isHidden");
            }
        }).toList();
    }
}
