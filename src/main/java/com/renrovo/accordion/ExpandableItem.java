package com.renrovo.accordion;

import com.renrovo.tdmf.Item;

/**
 * An item shown under its accordion header; a copy of the feed item.
 */
public class ExpandableItem extends Item {

    private static final long serialVersionUID = 6152608233930938911L;

    public ExpandableItem(Item item) {
        super(item.ID, item.Title, item.Subtitle, item.Description, item.category, item.DateTime, item.Url, item.ContentType,
                item.LinkTitle, item.States, item.Behaviors, item.StateLabel, item.Images, item.Extensions);
    }
}
