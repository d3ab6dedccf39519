/*
 * Projects a list to its first item, or null when the list is null or empty.
 */
package com.renrovo.tdmf.projections;

import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.ITDMFProjection;

import java.util.List;

public class FirstItemProjection implements ITDMFProjection<List<Item>> {
    @Override
    public Object project(List<Item> data) {
        return data != null && data.size() > 0 ? data.get(0) : null;
    }
}
