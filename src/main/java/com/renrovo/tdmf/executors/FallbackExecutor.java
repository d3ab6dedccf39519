package com.renrovo.tdmf.executors;

import android.util.Log;

import com.renrovo.tdmf.Item;

/**
 * End of the chain: takes any item no other link handled and only logs it.
 */
public class FallbackExecutor extends ItemExecutorBase {

    @Override
    protected boolean internalExecute(Item item, String context) {
        Log.w("FallbackExecutor", "No executor for item " + item.ID + " (" + item.Url + ") in context " + context);
        return true;
    }
}
