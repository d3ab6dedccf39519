package com.renrovo.tdmf.executors;

import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;

/**
 * A link of the executor chain: an item that internalExecute does not handle (false) goes on to
 * the next link.
 */
public abstract class ItemExecutorBase implements ITDMFItemExecutor {

    private ItemExecutorBase next;

    public void setNext(ItemExecutorBase next) {
        this.next = next;
    }

    @Override
    public void execute(Item item, String context) {
        if (!internalExecute(item, context) && next != null)
            next.execute(item, context);
    }

    protected abstract boolean internalExecute(Item item, String context);
}
