/*
 * Projects a list of items into a CurrentItemList built from that list.
 */
package com.renrovo.pocket.projections;

import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.ITDMFProjection;

import java.util.List;

public class CurrentItemProjection implements ITDMFProjection<List<Item>> {

    @Override
    public Object project(List<Item> items) {
        return new CurrentItemList<Item>(items);
    }
}
