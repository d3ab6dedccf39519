/*
 * Wraps the block chain so that every executed item first closes the side navigation, then goes
 * through the chain with the same item and context.
 */
package com.renrovo.pocket.executors;

import android.app.FragmentManager;

import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.executors.BlockChainExecutor;
import com.renrovo.tdmf.executors.ItemExecutorBase;
import com.renrovo.tdmf.interfaces.INavigationPresenter;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;

/**
 * Head of the executor chain: closes the open side menu, then hands the item to the chain.
 */
public class NavigationPresenterDecorator implements ITDMFItemExecutor {

    private final BlockChainExecutor chain;
    private final INavigationPresenter navigationPresenter;

    public NavigationPresenterDecorator(BlockChainExecutor chain, INavigationPresenter navigationPresenter, FragmentManager fragmentManager) {
        this.chain = chain;
        this.navigationPresenter = navigationPresenter;
    }

    /**
     * Links are added to the wrapped chain itself, so executors set here run after the navigation
     * has been closed.
     */
    public void setNext(ItemExecutorBase next) {
        chain.setNext(next);
    }

    @Override
    public void execute(Item item, String context) {
        // Closing only when the navigation is present avoids calling setNavigationPresent(false)
        // when nothing is shown.
        if (navigationPresenter.isNavigationPresent())
            navigationPresenter.setNavigationPresent(false);
        chain.execute(item, context);
    }
}
