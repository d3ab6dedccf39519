/*
 * Each context from the contexts stream replaces the subscription to the previous context's data.
 * The handler is reset to Item.empty and the options menu is invalidated at once. Data in the
 * Ready or Failed state is then delivered through the scheduler, and the first content item goes
 * to the handler, after which the menu is invalidated again.
 */
package com.renrovo.tdmf;

import android.app.Activity;

import com.renrovo.reactive.Action;
import com.renrovo.reactive.Func;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.IScheduler;
import com.renrovo.reactive.Observables;
import com.renrovo.reactive.Observers;
import com.renrovo.tdmf.interfaces.IMenuItemHandler;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;

/**
 * Follows the current context's data and hands the share handler the page's item, the first of
 * its "content" section (Item.empty when there is none, on a new context and on a failure, which
 * hides the share action).
 */
public class ShareObserver {

    /**
     * Subscription to the current context's data; it is replaced on every context change.
     */
    private IDisposable dataSubscription;

    public ShareObserver(IObservable<String> contexts, final ITDMFObservableFactory observables, final IScheduler scheduler,
                         final Activity activity, final IMenuItemHandler handler) {
        contexts.subscribe(Observers.fromAction(new Action<String>() {
            @Override
            public void invoke(String context) {
                // Disposed first, so data still arriving for the old context can no longer reach
                // the handler.
                if (dataSubscription != null)
                    dataSubscription.dispose();
                // Cleared before the new data arrives, so the share action stays hidden until a
                // Ready or Failed value comes in.
                handler.setValue(Item.empty);
                activity.invalidateOptionsMenu();
                dataSubscription = Observables.from(observables.observableFor(context)).where(new Func<TDMFData, Boolean>() {
                    @Override
                    public Boolean invoke(TDMFData tdmfData) {
                        // Data in other states passes nothing to the handler.
                        return tdmfData.getState() == TDMFData.State.Ready || tdmfData.getState() == TDMFData.State.Failed;
                    }
                }).observeOn(scheduler).subscribe(Observers.fromAction(new Action<TDMFData>() {
                    @Override
                    public void invoke(TDMFData tdmfData) {
                        // A Failed value takes the same path, so its message decides the item: an
                        // empty content section gives Item.empty.
                        Section content = tdmfData.getMessage().getSection("content");
                        handler.setValue(content.Items.length > 0 ? content.Items[0] : Item.empty);
                        activity.invalidateOptionsMenu();
                    }
                }));
            }
        }));
    }
}
