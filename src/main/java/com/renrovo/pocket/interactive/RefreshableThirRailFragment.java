/*
 * Gives the third-rail pane pull-to-refresh. A pull asks the navigation manager to reload the
 * third rail and keeps the swipe spinner running until the "ThirdRail" observable emits a state
 * other than Loading. Unlike RefreshableFragment, it listens to no broadcasts and shows no
 * progress bar or error screen, and onDestroy only disposes the refresh subscription.
 */
package com.renrovo.pocket.interactive;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.renrovo.interactive.UiThreadScheduler;
import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.IServiceLocator;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.Func;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.Observables;
import com.renrovo.reactive.Observers;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.ui.BindableFragment;

public class RefreshableThirRailFragment extends BindableFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private IDisposable refreshSubscription;
    private IServiceLocator serviceLocator = App.getInstance();
    private INavigationManager navigationManager = serviceLocator.getService(INavigationManager.class);
    private ITDMFObservableFactory observableFactory = serviceLocator.getService(ITDMFObservableFactory.class);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout may have no pull-to-refresh view, so the colours and listener are set only
        // when it is found; the refresh callback checks for null too.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_to_refresh_layout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4);
            swipeRefreshLayout.setOnRefreshListener(this);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Instance state is intentionally not saved
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshSubscription != null)
            refreshSubscription.dispose();
    }

    private Func<TDMFData, Boolean> notLoading() {
        return new Func<TDMFData, Boolean>() {
            @Override
            public Boolean invoke(TDMFData data) {
                return data.getState() != TDMFData.State.Loading;
            }
        };
    }

    @Override
    public void onRefresh() {

        // The reload starts before subscribing, and the context name "ThirdRail" is fixed here
        // rather than read from the navigation manager.
        navigationManager.reloadThirRail();

        // A new pull replaces the previous subscription, so only one subscription clears the
        // spinner.
        if (refreshSubscription != null)
            refreshSubscription.dispose();
        // The subscription stays open, so each later non-Loading emission also stops the spinner,
        // until the next pull or onDestroy.
        refreshSubscription = Observables.from(observableFactory.observableFor("ThirdRail"))
                .where(notLoading())
                .observeOn(UiThreadScheduler.instance)
                .subscribe(Observers.fromAction(new Action<TDMFData>() {
                    @Override
                    public void invoke(TDMFData data) {
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setRefreshing(false);
                    }
                }));
    }
}
