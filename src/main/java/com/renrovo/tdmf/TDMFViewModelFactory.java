/*
 * Creates a view model per context, each subscribed to a fresh observable that observableFactory
 * returns for that context, and gives it the factory's logger. The navigation manager and logger
 * default to shared null objects until they are set. Both are handed over at creation, so models
 * made earlier keep the old ones.
 */
package com.renrovo.tdmf;

import com.renrovo.common.ILoggable;
import com.renrovo.common.ILogger;
import com.renrovo.common.NullLogger;
import com.renrovo.interactive.ViewModel;
import com.renrovo.tdmf.interfaces.IIncrementalDataProvider;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.IProjectionMapFactory;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.interfaces.IViewModelFactory;
import com.renrovo.tdmf.tracking.ITrackingProvider;

public class TDMFViewModelFactory implements IViewModelFactory, ILoggable {

	private IIncrementalDataProvider incrementalDataProvider;
	
	protected IProjectionMapFactory mapFactory; 
	
	protected ITDMFItemExecutor itemExecutor;

	protected ITDMFObservableFactory observableFactory;
	
	protected INavigationManager navigationManager;
	
	protected ILogger logger;

	public TDMFViewModelFactory(IProjectionMapFactory mapFactory, ITDMFItemExecutor itemExecutor,
                                ITDMFObservableFactory observableFactory, IIncrementalDataProvider incrementalDataProvider) {
        this.incrementalDataProvider = incrementalDataProvider;
		this.mapFactory = mapFactory;
		this.itemExecutor = itemExecutor;
		this.observableFactory = observableFactory;
		this.navigationManager = NullNavigationManager.instance;
		this.logger = NullLogger.instance;
	}
	
	public void setNavigationManager(INavigationManager navigationManager){
		this.navigationManager = navigationManager;
	}
	
	/**
	 * Goes through createViewModelForContext, so a subclass can override that method to return a
	 * tracking model or another type.
	 */
	@Override
	public Object viewModelFor(String context) {
		this.logger.debug("Requested view model for context " + context);
		ViewModel viewModel = createViewModelForContext(context);
		viewModel.setLogger(logger);
		return viewModel;
	}

	protected ViewModel createViewModelForContext(String context) {
        return new TDMFViewModel(mapFactory, observableFactory.observableFor(context), itemExecutor, navigationManager, incrementalDataProvider, context);
	}

    /**
     * Not called here; it calls observableFor once, and the tracker shares that stream with its
     * inner model.
     */
    protected ViewModel createTrackerViewModelFor(String context, String platform, ITrackingProvider trackingProvider){
        return new TDMFTrackerViewModel(mapFactory, observableFactory.observableFor(context), itemExecutor, navigationManager, incrementalDataProvider, context, platform, trackingProvider);
    }

	@Override
	public void setLogger(ILogger logger) {
		// Stores the logger returned for this instance rather than the one passed in.
		this.logger = logger.getLogger(this);
	}

}
