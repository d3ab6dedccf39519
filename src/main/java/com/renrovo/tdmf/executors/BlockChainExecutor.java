package com.renrovo.tdmf.executors;

import com.renrovo.tdmf.Item;

/**
 * Head of the chain: handles nothing itself.
 */
public class BlockChainExecutor extends ItemExecutorBase {

    @Override
    protected boolean internalExecute(Item item, String context) {
        return false;
    }
}
