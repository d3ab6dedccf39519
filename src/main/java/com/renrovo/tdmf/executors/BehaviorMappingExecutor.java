/*
 * A chain link that handles an item only when the resolver maps it to a target context, and then
 * navigates there with the item's Url.
 */
package com.renrovo.tdmf.executors;

import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.IContextResolver;
import com.renrovo.tdmf.interfaces.INavigationManager;

/**
 * Opens an item whose behaviour maps to a context: navigates there to the item's Url.
 */
public class BehaviorMappingExecutor extends ItemExecutorBase {

    private final INavigationManager navigationManager;
    private final IContextResolver contextResolver;

    public BehaviorMappingExecutor(INavigationManager navigationManager, IContextResolver contextResolver) {
        this.navigationManager = navigationManager;
        this.contextResolver = contextResolver;
    }

    @Override
    protected boolean internalExecute(Item item, String context) {
        String target = contextResolver.contextFor(item, context);
        // With no target the item is not handled, and ItemExecutorBase passes it on to the next
        // link.
        if (target == null || target.isEmpty())
            return false;
        // The noNavigate behaviour selects the manager's flagged call instead; either branch
        // counts as handled.
        if (item.hasBehavior("noNavigate"))
            navigationManager.navigateWithNoNavigateFlag(target, item.Url);
        else
            navigationManager.navigate(target, item.Url);
        return true;
    }
}
