package com.renrovo.tdmf.projections;

import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.Item;

/**
 * Groups items using their category as the key.
 */
public class CategoryGroupProjection extends GroupProjection<Category> {
    @Override
    protected Category getKey(Item data) {
        return data.category;
    }
}
