/*
 * Drives a pull-to-refresh page and its loading and error feedback from local broadcasts. onAttach
 * registers one receiver for READY, LOADING and FAILED, guarded by a static flag shared by every
 * instance. LOADING shows the activity's indeterminate progress, and FAILED puts an ErrorFragment
 * in the container once, until the page reloads. READY hides progress and, if the current
 * context's latest data is Ready, lets the error screen give the page back. onRefresh reloads the
 * current location and keeps the swipe spinner running until the context's observable emits a
 * state other than Loading; onDestroy unregisters the receiver, clears both static flags and
 * disposes the refresh subscription.
 */
package com.renrovo.pocket.interactive;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.renrovo.interactive.UiThreadScheduler;
import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.intents.TDMFIntent;
import com.renrovo.pocket.interfaces.IServiceLocator;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.Func;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.Observables;
import com.renrovo.reactive.Observers;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.TDMFObservableFactory;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.ui.BindableFragment;

public class RefreshableFragment extends BindableFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private IDisposable refreshSubscription;
    private IServiceLocator serviceLocator = App.getInstance();
    private INavigationManager navigationManager = serviceLocator.getService(INavigationManager.class);
    private ITDMFObservableFactory observableFactory = serviceLocator.getService(ITDMFObservableFactory.class);
    // Shared across instances: only one receiver registration and one error screen at a time
    private static boolean isAlreadyRegistered = false;
    /**
     * Set when showError runs, so further FAILED broadcasts are ignored; it is cleared by
     * showReloadedPage once the page is Ready, and by onDestroy.
     */
    private static boolean isAlreadyCalled = false;

    public final static String errorTag = "Error";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout may lack the pull-to-refresh view, so every later use checks
        // swipeRefreshLayout for null.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_to_refresh_layout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4);
            swipeRefreshLayout.setOnRefreshListener(this);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These actions are added on every attach, but the receiver is registered only while the
        // static flag is clear, so the first instance to attach holds the registration until some
        // instance is destroyed.
        tdmfFilter.addAction(TDMFIntent.LOADING);
        tdmfFilter.addAction(TDMFIntent.FAILED);

        if (!isAlreadyRegistered) {
            App.getLocalBroadcastManagerInstance().registerReceiver(tdmfReceiver, tdmfFilter);
            isAlreadyRegistered = true;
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
        // Clearing the shared flags lets the next fragment to attach register again and open a new
        // error screen.
        App.getLocalBroadcastManagerInstance().unregisterReceiver(tdmfReceiver);
        isAlreadyRegistered = false;
        isAlreadyCalled = false;
        // Null if onRefresh never ran.
        if (refreshSubscription != null)
            refreshSubscription.dispose();

    }

    private void showProgressBar() {
        getActivity().setProgressBarIndeterminateVisibility(true);
    }

    private Func<TDMFData, Boolean> notLoading() {
        return new Func<TDMFData, Boolean>() {
            @Override
            public Boolean invoke(TDMFData data) {
                return data.getState() != TDMFData.State.Loading;
            }
        };
    }

    private void hideProgressBar() {
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    /**
     * The FAILED intent's extras become the ErrorFragment's arguments, and the back stack name
     * errorTag is what showReloadedPage looks for on top.
     */
    private void showError(final Bundle extras) {
        hideProgressBar();

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        ErrorFragment mFragment = new ErrorFragment();

        mFragment.setArguments(extras);
        tx.replace(R.id.container, mFragment, errorTag);
        tx.addToBackStack(errorTag);
        tx.commit();
    }

    /**
     * Once the page under the error screen is Ready again, the error screen gives way to it. A
     * READY of another context, or a Failed one (READY comes before its FAILED), leaves it.
     */
    private void showReloadedPage() {
        FragmentManager fragments = getFragmentManager();
        // This is -1 when the back stack is empty, and the top >= 0 check catches that before
        // getBackStackEntryAt is called.
        int top = fragments.getBackStackEntryCount() - 1;
        TDMFData latest = TDMFObservableFactory.latest(observableFactory, navigationManager.getCurrentContext());
        if (top >= 0 && errorTag.equals(fragments.getBackStackEntryAt(top).getName())
                && latest != null && latest.getState() == TDMFData.State.Ready) {
            // Cleared before the page is shown so that a later FAILED can open a new error screen.
            isAlreadyCalled = false;
            ((ErrorFragment) fragments.findFragmentByTag(errorTag)).showPage();
        }
    }

    private final BroadcastReceiver tdmfReceiver = new TDMFStatusUpdateReceiver();
    /**
     * Initialized with the instance, before onAttach adds LOADING and FAILED to it.
     */
    private final IntentFilter tdmfFilter = new IntentFilter(TDMFIntent.READY);

    private class TDMFStatusUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Actions are compared ignoring case. getActivity is checked because a broadcast can
            // arrive while the fragment is detached, and the work is posted to the UI thread
            // because it touches views and the fragment manager.
            if (intent.getAction().equalsIgnoreCase(TDMFIntent.READY)) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            showReloadedPage();
                        }
                    });
                }
            } else if (intent.getAction().equalsIgnoreCase(TDMFIntent.LOADING)) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgressBar();
                        }
                    });
                }
            } else if (intent.getAction().equalsIgnoreCase(TDMFIntent.FAILED)) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Several FAILED broadcasts in a row open one error screen, not a
                            // stack of them.
                            if (!isAlreadyCalled) {
                                showError(intent.getExtras());
                                isAlreadyCalled = true;
                            }
                        }
                    });

                }
            }
        }
    }

    @Override
    public void onRefresh() {

        // The reload starts first; the subscription below then waits on the current context's
        // stream.
        navigationManager.reload(getLocation());

        // Only one refresh subscription lives at a time, so a second pull drops the first.
        if (refreshSubscription != null)
            refreshSubscription.dispose();
        // The subscription is not limited to one item: every state other than Loading clears the
        // spinner, until the next refresh or onDestroy disposes it.
        refreshSubscription = Observables.from(observableFactory.observableFor(navigationManager.getCurrentContext()))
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
