package com.renrovo.tdmf.interfaces;

import com.renrovo.tdmf.Item;

/**
 * Gives the context an item opens from the given context; null or "" when it opens none.
 */
public interface IContextResolver {
    String contextFor(Item item, String context);
}
