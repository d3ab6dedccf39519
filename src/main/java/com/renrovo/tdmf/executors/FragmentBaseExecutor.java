package com.renrovo.tdmf.executors;

import android.app.Fragment;

import com.renrovo.pocket.App;
import com.renrovo.pocket.Bootstrapper;
import com.renrovo.tdmf.FragmentHandler;
import com.renrovo.tdmf.Item;

/**
 * Shows a fragment in the main panel for an item whose Url is the request this executor manages
 * (e.g. the settings action).
 */
public abstract class FragmentBaseExecutor extends ItemExecutorBase {

    @Override
    protected boolean internalExecute(Item item, String context) {
        if (!canManageTheGivenRequest(item.Url))
            return false;
        FragmentHandler fragmentHandler = App.getInstance().getService(FragmentHandler.class, Bootstrapper.SERVICE_FRAGMENT_HANDLER_MAIN);
        fragmentHandler.show(getFragmentForManagedRequest(), context, true, false);
        return true;
    }

    protected abstract boolean canManageTheGivenRequest(String requestHandler);

    protected abstract Fragment getFragmentForManagedRequest();
}
