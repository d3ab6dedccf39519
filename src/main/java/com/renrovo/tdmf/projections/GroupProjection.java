/*
 * Turns an item list into one flat, grouped list for display; a subclass only supplies each item's
 * key.
 */
package com.renrovo.tdmf.projections;

import com.renrovo.common.GroupedList;
import com.renrovo.common.GroupingList;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.ITDMFProjection;

import java.util.List;

/**
 * Groups items by key in first-seen order and flattens the groups: key, its items, next key...
 */
public abstract class GroupProjection<TKey> implements ITDMFProjection<List<Item>> {

    protected abstract TKey getKey(Item data);

    @Override
    public Object project(List<Item> data) {
        GroupingList<TKey, Item> groups = new GroupingList<TKey, Item>();
        for (Item item : data) {
            TKey key = getKey(item);
            // A key not seen yet opens a new group at the end, so groups keep first-seen order.
            // Example: keys A, B, A give A(item1, item3) then B(item2), flattened as A, item1,
            // item3, B, item2.
            GroupedList<TKey, Item> group = groups.get(key);
            if (group == null) {
                group = new GroupedList<TKey, Item>(key);
                groups.add(group);
            }
            group.add(item);
        }
        return groups.toFlatList();
    }
}
