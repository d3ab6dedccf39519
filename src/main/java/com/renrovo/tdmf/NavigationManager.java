/*
 * Drives page changes. For a context and location it asks the publisher for the page's data,
 * builds a view model and a fragment for the context, binds them, and shows the fragment through
 * the fragment handler. It records the last location used for each context so reload can request
 * it again. The current context is set only from the handler's change notifications, not by
 * navigate itself. Some contexts open an external activity instead. Showing one configured context
 * also counts registration attempts and broadcasts a pop-up intent once the saved count reaches
 * the configured limit.
 */
package com.renrovo.tdmf;

import android.app.Fragment;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.intents.TDMFIntent;
import com.renrovo.pocket.interfaces.ISettingsManager;
import com.renrovo.pocket.utils.ExternalActivityUtils;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.Observers;
import com.renrovo.tdmf.interfaces.IBindableFragment;
import com.renrovo.tdmf.interfaces.IFragmentFactory;
import com.renrovo.tdmf.interfaces.IFragmentHandler;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.ITDMFPublisher;
import com.renrovo.tdmf.interfaces.IViewModelFactory;

import java.util.HashMap;
import java.util.Map;

public class NavigationManager implements INavigationManager, IDisposable {
	
	/**
	 * Holds the last location shown for each context, plus third-rail locations set through
	 * addThirdRail; the reload methods read from it.
	 */
	private Map<String, String> contextLocations;
	
	private final IFragmentFactory fragmentFactory;
	private final IViewModelFactory viewModelFactory;
	private final IFragmentHandler fragmentHandler;

	/**
	 * Written only by the subscription made in the constructor.
	 */
	private String currentContext;
	private String currentLocation;

	private ITDMFPublisher publisher;
	private ISettingsManager settingsManager;

	private final IDisposable subscription;

	public NavigationManager(IFragmentFactory fragmentFactory,
			IViewModelFactory viewModelFactory,
			ITDMFPublisher publisher,
			IFragmentHandler fragmentHandler) {
		this.fragmentFactory = fragmentFactory;
		this.viewModelFactory = viewModelFactory;
		this.fragmentHandler = fragmentHandler;
		this.publisher = publisher;
		contextLocations = new HashMap<String, String>();

		// The subscription is kept so dispose can end it.
		subscription = fragmentHandler.contextChangeNotifications().subscribe(Observers.fromAction(new Action<String>() {
            @Override
            public void invoke(String obj) {
                currentContext = obj;
            }
        }));
	}

	@Override
	public void navigate(String context, String location) {
		internalNavigate(context, location, true, false);
	}

	@Override
	public void navigateReplacing(String context, String location) {
		// Takes the current page's place, as the noNavigate path does.
		internalNavigate(context, location, true, true);
	}

	@Override
	public void navigateWithNoNavigateFlag(String context, String location) {
		internalNavigate(context, location, true, true);
	}

	public void internalNavigate(String context, String location, boolean addToBackstack, boolean isNoNavigate) {
		// With the same context and location as the page on screen, only fresh data is requested:
		// no new fragment, view model or back stack entry.
		if (context.equals(currentContext) && currentLocation.equals(location)) {
			publisher.publishTDMF(context, location);

        } else {
			// Contexts flagged for an external activity skip the data request, view model and
			// fragment, and leave the current location unchanged.
			if (ExternalActivityUtils.shallBeInExternalActivity(context)) {
				ExternalActivityUtils.launchExternalActivity(context);
			} else {
                publisher.publishTDMF(context, location);
                // Created after the request, so the view model gets only its own data, not what
                // its context's stream held from the page before.
                Object viewModel = viewModelFactory.viewModelFor(context);
                ((TDMFViewModel) viewModel).setContext(context);
                Fragment fragment = fragmentFactory.fragmentFor(context, location);
                // A null fragment ends the call after the data request, and no location is
                // recorded.
                if (fragment != null) {
                    if (fragment instanceof IBindableFragment)
                        ((IBindableFragment) fragment).bindWith(viewModel);

                    contextLocations.put(context, location);
                    currentLocation = location;

					// Splash is never added to the back stack
					if(context.equalsIgnoreCase("Splash")){
						addToBackstack = false;
					}

					// Exceptions from show or the registration check are caught and ignored, so
					// the call returns normally either way.
					try{
						fragmentHandler.show(fragment, context, addToBackstack, isNoNavigate);

						// The settings service is looked up on first use and then kept.
						if (settingsManager == null)
							settingsManager = App.getInstance().getService(ISettingsManager.class);
						String cbcbehavior = App.getInstance().getString(R.string.cbcbehavior);
						// Counting applies only when the cbcbehavior string is set and names this
						// context, compared ignoring case.
						if(cbcbehavior != null && !cbcbehavior.equalsIgnoreCase("") && context.equalsIgnoreCase(cbcbehavior) && settingsManager != null)
						{
							// Once registration is marked done, no counting or pop-up happens.
							Boolean shouldNotSowPopUp = settingsManager.getValue("registrationok", Boolean.valueOf(false));
							if(!shouldNotSowPopUp){
								int numberAttemptsSaved = settingsManager.getValue("registrationattempts", Integer.valueOf(0));
								int numberAttemptsSettings = App.getInstance().getResources().getInteger(R.integer.numberoftry);
								// A negative limit turns the check off. Example with limit 3:
								// visits with saved counts 0, 1 and 2 raise the count to 1, 2 and
								// 3. The fourth visit finds 3 >= 3 and broadcasts the pop-up, and
								// so does every later visit, since the count no longer rises.
								if(numberAttemptsSettings > -1){
									if(numberAttemptsSaved >= numberAttemptsSettings){
                                        App.getLocalBroadcastManagerInstance().sendBroadcast(TDMFIntent.getPopUpIntent());
									} else{
										settingsManager.setValue("registrationattempts", numberAttemptsSaved + 1);
									}
								}
							}
						}
					}catch(Exception e){}
                }
			}
        }
    }

	@Override
	public void reload() {
		// Requests the current context's data again at its last recorded location; a context never
		// shown here gives a null location.
		publisher.publishTDMF(currentContext, contextLocations.get(currentContext));
	}

	@Override
	public void reload(String location) {
		// The given location is used only while no location has been recorded for any context;
		// after that the recorded one wins.
		if(contextLocations==null || contextLocations.size()==0){
			publisher.publishTDMF(currentContext, location);
		}else{
			reload();
		}
	}

	@Override
	public void reloadThirRail() {
		// Uses whatever location is stored under ThirdRail, or null if none is.
		publisher.publishTDMF("ThirdRail", contextLocations.get("ThirdRail"));
	}

	@Override
	public String getCurrentContext() {
		return currentContext;
	}

	@Override
	public void addThirdRail(String contextKey, String thirdRailLocation) {
		// Shares the map with navigation, so a later navigation to the same context overwrites
		// this location.
		contextLocations.put(contextKey, thirdRailLocation);
	}

	@Override
	public void dispose() {
		subscription.dispose();
	}
}
