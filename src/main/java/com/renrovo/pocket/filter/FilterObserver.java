/*
 * Subscribes once to the context stream; each new context replaces the data subscription, and
 * every menu update is posted through the scheduler.
 */
package com.renrovo.pocket.filter;

import android.app.Activity;

import com.renrovo.reactive.Action;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.IScheduler;
import com.renrovo.reactive.Observers;
import com.renrovo.tdmf.Section;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.interfaces.IMenuItemHandler;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;

/**
 * Follows the data of the current context and hands its "filter" section to the filter menu
 * handler, then refreshes the options menu. A new context starts without a filter until its data
 * is ready.
 */
public class FilterObserver {

    public static final String FILTER_SECTION = "filter";

    private final IScheduler scheduler;
    private final Activity activity;
    private final IMenuItemHandler handler;
    /**
     * Subscription to the current context's data; it is disposed on the next context so an old
     * page's data cannot overwrite the filter.
     */
    private IDisposable dataSubscription;

    public FilterObserver(IObservable<String> contexts, final ITDMFObservableFactory observableFactory, IScheduler scheduler,
                          Activity activity, IMenuItemHandler handler) {
        this.scheduler = scheduler;
        this.activity = activity;
        this.handler = handler;
        contexts.subscribe(Observers.fromAction(new Action<String>() {
            @Override
            public void invoke(String context) {
                if (dataSubscription != null)
                    dataSubscription.dispose();
                // Clearing first hides the filter menu item until the new context's data reaches
                // Ready or Failed.
                show(Section.empty);
                dataSubscription = observableFactory.observableFor(context).subscribe(Observers.fromAction(new Action<TDMFData>() {
                    @Override
                    public void invoke(TDMFData data) {
                        // Both Ready and Failed read the filter section from the message; any
                        // other state leaves the empty filter in place.
                        if (data.getState() == TDMFData.State.Ready || data.getState() == TDMFData.State.Failed)
                            show(data.getMessage().getSection(FILTER_SECTION));
                    }
                }));
            }
        }));
    }

    private void show(final Section filter) {
        // setValue and invalidateOptionsMenu run together on the scheduler, so the rebuilt menu
        // reads the section that was just set.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                handler.setValue(filter);
                activity.invalidateOptionsMenu();
            }
        });
    }
}
