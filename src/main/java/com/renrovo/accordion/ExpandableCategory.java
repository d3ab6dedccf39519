package com.renrovo.accordion;

import com.renrovo.tdmf.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * An accordion header: a category with the items filed under it.
 */
public class ExpandableCategory extends Category {

    private static final long serialVersionUID = -2930316925003367612L;

    public final List<ExpandableItem> Children = new ArrayList<ExpandableItem>();

    public ExpandableCategory(Category category) {
        super(category.ID, category.Description, category.Images);
    }

    public List<ExpandableItem> getChildren() {
        return Children;
    }
}
