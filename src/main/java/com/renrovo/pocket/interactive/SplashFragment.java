/*
 * Starts the app from the "Splash" config. The first time the view is made, it subscribes once to
 * that observable and shows a generic error label whenever a Failed state passes. On the first
 * Ready state it opens, on the UI thread, the home page and then, on tablets only, the third-rail
 * and liveblogging panes. The home step publishes the config under "Menu", navigates to the home
 * item's URL, sets the action bar title and shows the action bar, while the parent MainActivity's
 * action bar spacer is hidden at start and shown again there. If the service locator has no
 * observable factory, a local one is built with its own parsers.
 */
package com.renrovo.pocket.interactive;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovo.common.HttpTextProvider;
import com.renrovo.common.NullLogger;
import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.extensions.AppParametersParser;
import com.renrovo.pocket.extensions.LayoutParser;
import com.renrovo.pocket.extensions.MatchParser;
import com.renrovo.pocket.extensions.ResultParser;
import com.renrovo.pocket.extensions.StandingParser;
import com.renrovo.pocket.extensions.TimeDurationParser;
import com.renrovo.pocket.interfaces.IPropertyHandler;
import com.renrovo.pocket.interfaces.IServiceLocator;
import com.renrovo.pocket.interfaces.ISettingsManager;
import com.renrovo.pocket.utils.ScreenUtils;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.Func;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.Observables;
import com.renrovo.reactive.Observers;
import com.renrovo.reactive.ThreadPoolScheduler;
import com.renrovo.sport.MedalCountParser;
import com.renrovo.tdmf.AdvertisingParser;
import com.renrovo.tdmf.DataRetriever;
import com.renrovo.tdmf.FragmentHandler;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.TDMFExtensionService;
import com.renrovo.tdmf.TDMFMessage;
import com.renrovo.tdmf.TDMFMessageParser;
import com.renrovo.tdmf.TDMFObservableFactory;
import com.renrovo.tdmf.TrackingParser;
import com.renrovo.tdmf.interfaces.IBindableFragment;
import com.renrovo.tdmf.interfaces.IDataRetriever;
import com.renrovo.tdmf.interfaces.IFragmentFactory;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.interfaces.ITDMFPublisher;
import com.renrovo.tdmf.interfaces.IViewModelFactory;
import com.renrovo.tdmf.ui.BindableFragment;

import java.util.List;

public class SplashFragment extends BindableFragment {
    /**
     * Captured in onCreateView and used by the Splash callbacks to post their work to the UI
     * thread.
     */
    private Activity activity;

    private TextView generic_error_label;

    private IServiceLocator serviceLocator = App.getInstance();

    private INavigationManager navigationManager = serviceLocator.getService(INavigationManager.class);
    private ITDMFObservableFactory observableFactory = serviceLocator.getService(ITDMFObservableFactory.class);
    private ITDMFPublisher tdmfPublisher = serviceLocator.getService(ITDMFPublisher.class);

    private FragmentHandler fragmentHandler = serviceLocator.getService(FragmentHandler.class, "service_fragment_handler_right");
    private IViewModelFactory viewModelFactory = serviceLocator.getService(IViewModelFactory.class);
    private IFragmentFactory fragmentFactory = serviceLocator.getService(IFragmentFactory.class);
    private IPropertyHandler actionBarTitleHandler = serviceLocator.getService(IPropertyHandler.class, "service_actionbar_title");

    private ISettingsManager settingsManager = serviceLocator.getService(ISettingsManager.class);

    /**
     * Null only before the first onCreateView. Both the spacer hiding and the subscribe are gated
     * on it, so a recreated view reuses the running subscription.
     */
    private IDisposable subscription;

    /**
     * Set by isReady on a Failed state, so a view inflated later starts with the label shown.
     */
    private boolean errorLabelVisible = false;
    private boolean isMainActivity = false;

    // Instance state is intentionally not saved
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // This must be set before hideSpacerFromParentActivity, which reads it.
        isMainActivity = activity instanceof MainActivity;

        // A view made again (the pages given back when an error screen goes away) leaves the
        // started app as it is: no hidden spacer, no second navigation home.
        if (subscription == null)
            hideSpacerFromParentActivity();

        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);

        // Reached when the service locator returned null for the factory.
        if (observableFactory == null) {
            observableFactory = forceRecoverObservableFactory();
        }
        if (subscription == null)
            subscription = Observables.from(observableFactory.observableFor("Splash")).where(isReady()).take(1).subscribe(Observers.fromAction(new Action<TDMFData>() {
            @Override
            public void invoke(final TDMFData configData) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadHome(configData);
                        // Home navigation is queued before the side panes.
                        loadThirdRail(configData);
                    }
                });
            }
        }));

        // Read after subscribing, so a Failed state delivered during subscription shows the label;
        // a later failure shows it through isReady.
        generic_error_label = (TextView) rootView.findViewById(R.id.generic_error_label);
        if (errorLabelVisible)
            generic_error_label.setVisibility(View.VISIBLE);
        else
            generic_error_label.setVisibility(View.GONE);
        return rootView;
    }

    // Builds a standalone observable factory when the service locator has none registered
    private ITDMFObservableFactory forceRecoverObservableFactory() {

        // The factory gets its own HTTP provider and a registry that maps each extension name to
        // its parser, and the message parser logs to NullLogger.
        final HttpTextProvider httpTextProvider = new HttpTextProvider();
        final TDMFExtensionService extensionProvider = new TDMFExtensionService();

        extensionProvider.register("Advertising", new AdvertisingParser());
        extensionProvider.register("Tracking", new TrackingParser());
        extensionProvider.register("Layout", new LayoutParser());
        extensionProvider.register("AppParameters", new AppParametersParser());
        extensionProvider.register("Result", new ResultParser());
        extensionProvider.register("Match", new MatchParser());
        extensionProvider.register("Standing", new StandingParser());
        extensionProvider.register("TimeDuration", new TimeDurationParser());
        extensionProvider.register("MedalCount", new MedalCountParser());

        TDMFMessageParser messageParser = new TDMFMessageParser(extensionProvider, NullLogger.instance);
        IDataRetriever<TDMFMessage> dataRetriever = new DataRetriever<TDMFMessage>(httpTextProvider, messageParser);
        return new TDMFObservableFactory(dataRetriever, ThreadPoolScheduler.instance);
    }

    private void loadHome(TDMFData configData) {
        // With no isHome item nothing happens: the spacer stays hidden and the action bar is left
        // as it was.
        Item homeItem = findItemInConfig(configData, "isHome");
        if (homeItem != null) {
            showSpacerInParentActivity();

            // The whole config data, not a single item, is published to the Menu context.
            tdmfPublisher.publishTDMF("Menu", configData);

            navigationManager.navigate("Home", homeItem.Url);
            actionBarTitleHandler.setValue(homeItem.Title);

            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null)
                actionBar.show();
        }
    }

    private void loadThirdRail(TDMFData configData) {
        Object viewModel;
        Fragment fragment;
        String context;

        //THIRDRAIL
        Item thirdRailItem = findItemInConfig(configData, "isThirdRail");
        // Both panes are tablet-only, so on phones this method does nothing.
        if (thirdRailItem != null && ScreenUtils.isTablet(activity)) {

            // The context name comes from settings. The view model is made and the URL published
            // before the fragment exists, and the fragment is then bound to that view model.
            context = settingsManager.getValue(R.string.third_rail_context);
            viewModel = viewModelFactory.viewModelFor(context);
            tdmfPublisher.publishTDMF(context, thirdRailItem.Url);
            fragment = fragmentFactory.fragmentFor(context);

            // Returning here also skips the liveblogging pane below.
            if (fragment == null)
                return;

            if (fragment instanceof IBindableFragment) {
                ((IBindableFragment) fragment).bindWith(viewModel);
            }

            // Only the third rail is registered with the navigation manager; the liveblogging pane
            // is shown but not added.
            fragmentHandler.show(fragment, context, false, false);
            navigationManager.addThirdRail(context, thirdRailItem.Url);
        }

        //LIVEBLOGGING
        Item livebloggingItem = findItemInConfig(configData, "isLiveblogging");
        if (livebloggingItem != null && ScreenUtils.isTablet(activity)) {

            context = settingsManager.getValue(R.string.isliveblogging_context);
            viewModel = viewModelFactory.viewModelFor(context);
            tdmfPublisher.publishTDMF(context, livebloggingItem.Url);
            fragment = fragmentFactory.fragmentFor(context);

            if (fragment == null)
                return;

            if (fragment instanceof IBindableFragment) {
                ((IBindableFragment) fragment).bindWith(viewModel);
            }

            fragmentHandler.show(fragment, context, false, false);
        }
    }

    // Returns the last config item that has the given behaviour, or null
    private Item findItemInConfig(TDMFData configData, String behaviour) {
        // Reads the items of the "config" section. When several items have the behaviour, the loop
        // keeps the last one; for example, isHome on items 2 and 5 returns item 5.
        List<Item> configItems = configData.getMessage().getSection("config").getItems();

        Item itemFound = null;
        for (Item item : configItems) {
            if (item.hasBehavior(behaviour)) {
                itemFound = item;
            }
        }

        return itemFound;
    }

    private Func<TDMFData, Boolean> isReady() {
        return new Func<TDMFData, Boolean>() {
            @Override
            public Boolean invoke(TDMFData data) {
                // Filters and reports at once. A Failed state sets the flag for views made later
                // and shows the label on the current view if it exists, then returns false like
                // any other non-Ready state.
                if (data.getState() == TDMFData.State.Failed) {
                    errorLabelVisible = true;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (generic_error_label != null)
                                generic_error_label.setVisibility(View.VISIBLE);
                        }
                    });
                }
                return data.getState() == TDMFData.State.Ready;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null if the view was never created.
        if (subscription != null)
            subscription.dispose();
    }

    private void hideSpacerFromParentActivity() {
        // Only MainActivity has the spacer; other host activities are left untouched.
        if (isMainActivity) {
            ((MainActivity) activity).hideActionBarSpacer();
        }
    }

    private void showSpacerInParentActivity() {
        if (isMainActivity) {
            ((MainActivity) activity).showActionBarSpacer();
        }
    }
}
