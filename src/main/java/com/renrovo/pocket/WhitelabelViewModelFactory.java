/*
 * Extends the base view-model factory to build view models for specific context names. Menu,
 * Filter and Home get their own view-model classes, fed with the extra collaborators passed to the
 * constructor. Every other context falls back to the base factory, using the tracker variant when
 * analytics data has been supplied. setAnalyticsData therefore has to be called before view models
 * are created if those contexts are to be tracked. mapFactory, itemExecutor and navigationManager
 * are fields inherited from the base class.
 */
package com.renrovo.pocket;

import android.app.FragmentManager;

import com.renrovo.interactive.ViewModel;
import com.renrovo.pocket.filter.FilterViewModel;
import com.renrovo.pocket.interfaces.IPropertyHandler;
import com.renrovo.pocket.viewmodels.MenuViewModel;
import com.renrovo.pocket.viewmodels.ProjectableViewModel;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.IScheduler;
import com.renrovo.tdmf.Section;
import com.renrovo.tdmf.TDMFViewModelFactory;
import com.renrovo.tdmf.interfaces.IContextResolver;
import com.renrovo.tdmf.interfaces.IIncrementalDataProvider;
import com.renrovo.tdmf.interfaces.IProjectionMapFactory;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.interfaces.ITDMFProjection;
import com.renrovo.tdmf.tracking.ITrackingProvider;

public class WhitelabelViewModelFactory extends TDMFViewModelFactory {

	/**
	 * Both analytics fields start unset, so tracking is off until setAnalyticsData supplies a
	 * provider and a non-empty platform.
	 */
	private ITrackingProvider trackingProvider = null;
	private String platform = "";

	private ITDMFObservableFactory observableFactory;
	private IIncrementalDataProvider incrementalDataProvider;
	private IObservable<String> contexts;
	private IScheduler notificationScheduler;
	private IContextResolver contextResolver;
	private FragmentManager fragmentManager;
	private ITDMFProjection<Section> homeSectionProjection;
	private IPropertyHandler actionBarTitleHandler;

	public WhitelabelViewModelFactory(IProjectionMapFactory mapFactory,
									  ITDMFItemExecutor itemExecutor,
									  ITDMFObservableFactory observableFactory,
									  IIncrementalDataProvider incrementalDataProvider,
									  IObservable<String> contexts,
									  IScheduler notificationScheduler,
									  IContextResolver contextResolver,
									  FragmentManager fragmentManager,
									  ITDMFProjection<Section> homeSectionProjection,
									  IPropertyHandler actionBarTitleHandler) {
		super(mapFactory, itemExecutor, observableFactory, incrementalDataProvider);
		this.observableFactory = observableFactory;
		this.incrementalDataProvider = incrementalDataProvider;
		this.contexts = contexts;
		this.notificationScheduler = notificationScheduler;
		this.contextResolver = contextResolver;
		this.fragmentManager = fragmentManager;
		this.homeSectionProjection = homeSectionProjection;
		this.actionBarTitleHandler = actionBarTitleHandler;
	}

	/**
	 * Only affects view models created after this call. Earlier ones keep the variant they were
	 * built with.
	 */
	public void setAnalyticsData(ITrackingProvider trackingProvider, String platform) {
		this.trackingProvider = trackingProvider;
		this.platform = platform;
	}

	@Override protected ViewModel createViewModelForContext(String context) {
		// Context names are compared case-sensitively, and each special view model gets its own
		// observable for the context. Only contexts other than "Menu", "Filter" and "Home" can
		// receive the tracker view model.
		return context.equals("Menu") ? new MenuViewModel(mapFactory, observableFactory.observableFor(context), itemExecutor, navigationManager, incrementalDataProvider, context, contexts, observableFactory, notificationScheduler, actionBarTitleHandler) :
                context.equals("Filter") ? new FilterViewModel(mapFactory, observableFactory.observableFor(context), itemExecutor, navigationManager, incrementalDataProvider, context, contextResolver, fragmentManager) :
                context.equals("Home") ? new ProjectableViewModel(mapFactory, observableFactory.observableFor(context), itemExecutor, navigationManager, incrementalDataProvider, context, homeSectionProjection) :
                hasAnalyticsData() ? super.createTrackerViewModelFor(context, platform, trackingProvider) : super.createViewModelForContext(context);
	}

	private boolean hasAnalyticsData() {
		// True only when a provider is set and platform is non-empty. For example, a provider with
		// platform "" still uses the plain base view model.
		return !(trackingProvider == null || platform.length() <= 0);
	}
}
