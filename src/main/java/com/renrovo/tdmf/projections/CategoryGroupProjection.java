package com.renrovo.tdmf.projections;

import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.Item;

/**
 * Groups items using their Category_2 value as the key.
 */
public class CategoryGroupProjection extends GroupProjection<Category> {
    @Override
    protected Category getKey(Item data) {
        return data.Category_2;
    }
}
