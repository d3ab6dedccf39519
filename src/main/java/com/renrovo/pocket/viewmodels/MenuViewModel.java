/*
 * View model for the menu screen. Besides the base TDMF setup, it follows a stream of internal
 * context names, maps each name to that context's data observable, and flattens the results into
 * one stream handled on the notification scheduler. Each emitted TDMFData resets the loading,
 * error and ready flags, may push a new action bar title, and raises change notifications for the
 * three visibility properties that the getters expose. The subscription stays active until
 * dispose.
 */
package com.renrovo.pocket.viewmodels;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.IPropertyHandler;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.Func;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.IScheduler;
import com.renrovo.reactive.Observables;
import com.renrovo.reactive.Observers;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.TDMFViewModel;
import com.renrovo.tdmf.interfaces.IIncrementalDataProvider;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.IProjectionMapFactory;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;

public class MenuViewModel extends TDMFViewModel {
    private boolean loading = false;
    private boolean error = false;
    private boolean ready = false;
    /**
     * Kept so that dispose can stop the flattened context stream.
     */
    private final IDisposable subscription;
    public MenuViewModel(
            final IProjectionMapFactory projectionMapFactory,
            final IObservable<TDMFData> messageStream,
            final ITDMFItemExecutor itemExecutor,
            INavigationManager navigationManager,
            IIncrementalDataProvider incDataProvider,
            String mainContext,
            IObservable<String> internalContexts,
            final ITDMFObservableFactory observables,
            IScheduler notificationScheduler,
            final IPropertyHandler actionBarTitleHandler) {
        super(projectionMapFactory, messageStream, itemExecutor, navigationManager, incDataProvider, mainContext);

        subscription = Observables
                .from(internalContexts)
                .flatten(new Func<String, IObservable<TDMFData>>() {
                    @Override
                    public IObservable<TDMFData> invoke(String context) {
                        return observables.observableFor(context);
                    }
                })
                .observeOn(notificationScheduler)
                .subscribe(Observers.fromAction(new Action<TDMFData>() {
                    @Override
                    public void invoke(TDMFData data) {
                        // All three flags are recomputed from each emission, so only the newest
                        // one counts; any state other than Loading, Failed, Ready or NoMoreData
                        // clears all three.
                        MenuViewModel.this.loading = data.getState() == TDMFData.State.Loading;
                        error = data.getState() == TDMFData.State.Failed;
                        ready = data.getState() == TDMFData.State.Ready || data.getState() == TDMFData.State.NoMoreData;

                        // A ready result with no config items and no content items is shown as an
                        // error instead of as content.
                        if (isContentEmpty(data)) {
                            ready = false;
                            error = true;
                        }
                        // The title is set only while ready, so a loading or failed emission
                        // leaves the previous title in place.
                        if (ready) {
                            String actionBarTitle = getTitleForCorrectTDMF(data);
                            actionBarTitleHandler.setValue(actionBarTitle);
                        }

                        // These property names match the getters without their "is" prefix.
                        raisePropertyChanged("LoadingVisible");
                        raisePropertyChanged("ErrorVisible");
                        raisePropertyChanged("ContentVisible");

                    }
                }));
    }

    /**
     * Uses the content section's Title when it is non-null and non-empty; otherwise it uses the
     * app name.
     */
    private String getTitleForCorrectTDMF(TDMFData data) {
        String title = App.getStringBy(R.string.app_name);
        if (isValidTitle(data.getMessage().getSection("content").Title)) {
            title = data.getMessage().getSection("content").Title;
        }
        return title;
    }

    private boolean isValidTitle(String title) {
        return (title != null && title.length() != 0 && !title.equalsIgnoreCase(""));
    }

    private boolean isContentEmpty(TDMFData data) {
        return (data.getState() == TDMFData.State.Ready ||
                data.getState() == TDMFData.State.NoMoreData) &&
                data.getMessage().getSection("config").getItems().size() == 0 &&
                data.getMessage().getSection("content").getItems().size() == 0;
    }

    public boolean isLoadingVisible() {
        return loading;
    }

    public boolean isErrorVisible() {
        return error;
    }

    public boolean isContentVisible() {
        return ready;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Stops further callbacks, which would otherwise keep changing the flags and the title
        // handler after the view model is disposed.
        subscription.dispose();
    }
}
