package com.renrovo.tdmf.interfaces;

import com.renrovo.tdmf.Item;

/**
 * Runs an item selected in the given context: navigates, opens an app, and so on.
 */
public interface ITDMFItemExecutor {
    void execute(Item item, String context);
}
