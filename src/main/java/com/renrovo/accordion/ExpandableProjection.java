package com.renrovo.accordion;

import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.ITDMFProjection;

import java.util.List;

/**
 * "Expandable": the items as a list of accordion headers, each holding its items.
 */
public class ExpandableProjection implements ITDMFProjection<List<Item>> {

    private final ExpandableTreeBuilder builder;

    public ExpandableProjection(ExpandableTreeBuilder builder) {
        this.builder = builder;
    }

    @Override
    public Object project(List<Item> data) {
        return builder.build(data);
    }
}
