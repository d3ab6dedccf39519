/*
 * Turns a flat item list into accordion headers; each item is copied into an ExpandableItem under
 * an ExpandableCategory made from its category.
 */
package com.renrovo.accordion;

import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Files items under one header per category, in first-seen order.
 */
public class ExpandableTreeBuilder {

    public List<ExpandableCategory> build(List<Item> items) {
        // Headers are shared by Category keys that are equal, and the LinkedHashMap keeps
        // insertion order. For example, items A(X), B(Y), C(X) give [X:[A, C], Y:[B]].
        Map<Category, ExpandableCategory> headers = new LinkedHashMap<Category, ExpandableCategory>();
        for (Item item : items) {
            Category category = Item.ByCategory.invoke(item);
            ExpandableCategory header = headers.get(category);
            if (header == null) {
                header = new ExpandableCategory(category);
                headers.put(category, header);
            }
            header.Children.add(new ExpandableItem(item));
        }
        return new ArrayList<ExpandableCategory>(headers.values());
    }
}
