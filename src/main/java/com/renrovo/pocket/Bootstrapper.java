/*
 * Builds and wires the app's whole object graph, then starts it. The constructor only stores the
 * configuration maps. initialize(), which must run once before run(), does the rest: it registers
 * layout selectors, URL overrides and value converters on a view binder, builds the data pipeline
 * (HTTP text, message parser with extension parsers, projections, observable and incremental
 * providers), and creates fragment handlers, view models, advertising, tracking, menu observers,
 * the navigation manager, a chain of item executors and push handling. Finally it publishes these
 * objects in the App service registry. run() reads the navigationManager and pushManager fields
 * that initialize() assigned, so calling it first throws a NullPointerException.
 */
package com.renrovo.pocket;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renrovo.accordion.ExpandableCategory;
import com.renrovo.accordion.ExpandableItem;
import com.renrovo.accordion.ExpandableProjection;
import com.renrovo.accordion.ExpandableTreeBuilder;
import com.renrovo.adv.interstitial.library.GoogleInterstitialDFPAdvertising;
import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.common.AndroidLogger;
import com.renrovo.common.HttpTextProvider;
import com.renrovo.common.ILogger;
import com.renrovo.interactive.UiThreadScheduler;
import com.renrovo.interactive.ViewBinder;
import com.renrovo.pocket.advertising.GoogleDFPAdvertising;
import com.renrovo.pocket.advertising.SponsorAdvertising;
import com.renrovo.pocket.converters.FindCurrentItem;
import com.renrovo.pocket.converters.GetAccordionData;
import com.renrovo.pocket.converters.GetResultData;
import com.renrovo.pocket.converters.ImageForMenu;
import com.renrovo.pocket.converters.OpenItem;
import com.renrovo.pocket.converters.TDMFImageUrlMatchConverter;
import com.renrovo.pocket.converters.TagHomeToVisibility;
import com.renrovo.pocket.converters.TagToInvisibility;
import com.renrovo.pocket.converters.TagToVisibility;
import com.renrovo.pocket.converters.TagToWinnerName;
import com.renrovo.pocket.converters.TagToWinnerScore;
import com.renrovo.pocket.converters.ToDate;
import com.renrovo.pocket.converters.ToVisibilityExistUrl;
import com.renrovo.pocket.data.ConfigHandler;
import com.renrovo.pocket.data.DateTimeTransformer;
import com.renrovo.pocket.data.TrackingWrapper;
import com.renrovo.pocket.executors.AddToCalendarExecutor;
import com.renrovo.pocket.executors.AppParametersExecutor;
import com.renrovo.pocket.executors.AuthExecutor;
import com.renrovo.pocket.executors.DivaExecutor;
import com.renrovo.pocket.executors.ExternalLinkExecutor;
import com.renrovo.pocket.executors.NavigationPresenterDecorator;
import com.renrovo.pocket.executors.SendMailExecutor;
import com.renrovo.pocket.executors.YoutubeExecutor;
import com.renrovo.pocket.extensions.AppParametersParser;
import com.renrovo.pocket.extensions.LayoutParser;
import com.renrovo.pocket.extensions.MatchParser;
import com.renrovo.pocket.extensions.ResultParser;
import com.renrovo.pocket.extensions.StandingParser;
import com.renrovo.pocket.extensions.TimeDurationParser;
import com.renrovo.pocket.filter.FilterMenuItemHandler;
import com.renrovo.pocket.filter.FilterObserver;
import com.renrovo.pocket.filter.IFilterPresenter;
import com.renrovo.pocket.filter.SmartphoneFilterPresenter;
import com.renrovo.pocket.filter.TabletFilterPresenter;
import com.renrovo.pocket.interactive.ActionBarTitleHandler;
import com.renrovo.pocket.interfaces.IConfigHandler;
import com.renrovo.pocket.interfaces.IDataSerializer;
import com.renrovo.pocket.interfaces.INavigationPresenterInitialization;
import com.renrovo.pocket.interfaces.IOrientationHandler;
import com.renrovo.pocket.interfaces.IPropertyHandler;
import com.renrovo.pocket.interfaces.IServiceRegistry;
import com.renrovo.pocket.interfaces.ISettingsManager;
import com.renrovo.pocket.io.JSONSerializer;
import com.renrovo.pocket.io.SettingsManager;
import com.renrovo.pocket.preferences.NotificationPreference;
import com.renrovo.pocket.projections.CurrentItemProjection;
import com.renrovo.pocket.projections.HomeSectionProjection;
import com.renrovo.pocket.push.GCMPushRegistration;
import com.renrovo.pocket.push.IPushManager;
import com.renrovo.pocket.push.IPushRegistration;
import com.renrovo.pocket.push.IPushRequestSender;
import com.renrovo.pocket.push.IPushSubscriber;
import com.renrovo.pocket.push.PushManager;
import com.renrovo.pocket.push.PushRequestSender;
import com.renrovo.pocket.push.PushSubscriber;
import com.renrovo.pocket.selectors.AccordionTemplateSelector;
import com.renrovo.pocket.selectors.EventListTemplateSelector;
import com.renrovo.pocket.selectors.HeaderMedallistTemplateSelector;
import com.renrovo.pocket.selectors.HeaderTemplateSelector;
import com.renrovo.pocket.selectors.ResultMenuTemplateSelector;
import com.renrovo.pocket.selectors.ResultTemplateSelector;
import com.renrovo.pocket.tracking.TrackingFactory;
import com.renrovo.pocket.ui.NavigationPresenter;
import com.renrovo.pocket.ui.OrientationHandler;
import com.renrovo.pocket.utils.IntentUtils;
import com.renrovo.pocket.utils.ScreenUtils;
import com.renrovo.pocket.viewmodels.ViewModelWrapper;
import com.renrovo.reactive.Func;
import com.renrovo.reactive.IScheduler;
import com.renrovo.reactive.ThreadPoolScheduler;
import com.renrovo.sport.MedalCountParser;
import com.renrovo.tdmf.AdvertisingParser;
import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.ContextResolver;
import com.renrovo.tdmf.CustomUrlSchemaOverride;
import com.renrovo.tdmf.DataRetriever;
import com.renrovo.tdmf.FragmentFactory;
import com.renrovo.tdmf.FragmentHandler;
import com.renrovo.tdmf.IncrementalDataCombiner;
import com.renrovo.tdmf.IncrementalDataProvider;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.NavigationManager;
import com.renrovo.tdmf.Section;
import com.renrovo.tdmf.ShareMenuItemHandler;
import com.renrovo.tdmf.ShareObserver;
import com.renrovo.tdmf.TDMFExtensionService;
import com.renrovo.tdmf.TDMFImageUrlConverter;
import com.renrovo.tdmf.TDMFMessage;
import com.renrovo.tdmf.TDMFMessageParser;
import com.renrovo.tdmf.TDMFObservableFactory;
import com.renrovo.tdmf.TDMFViewModelFactory;
import com.renrovo.tdmf.TrackingParser;
import com.renrovo.tdmf.advertising.AdvertisingHandler;
import com.renrovo.tdmf.advertising.AdvertisingPresenter;
import com.renrovo.tdmf.executors.BehaviorMappingExecutor;
import com.renrovo.tdmf.executors.BlockChainExecutor;
import com.renrovo.tdmf.executors.FallbackExecutor;
import com.renrovo.tdmf.executors.ItemExecutorBase;
import com.renrovo.tdmf.interfaces.IContextResolver;
import com.renrovo.tdmf.interfaces.IDataRetriever;
import com.renrovo.tdmf.interfaces.IFragmentFactory;
import com.renrovo.tdmf.interfaces.IMenuItemHandler;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.INavigationPresenter;
import com.renrovo.tdmf.interfaces.IProjectionMapFactory;
import com.renrovo.tdmf.interfaces.ITDMFCombiner;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.interfaces.ITDMFProjection;
import com.renrovo.tdmf.interfaces.ITDMFPublisher;
import com.renrovo.tdmf.interfaces.ITemplateSelector;
import com.renrovo.tdmf.interfaces.IUrlSchemaOverride;
import com.renrovo.tdmf.interfaces.IViewModelFactory;
import com.renrovo.tdmf.interfaces.IWarningService;
import com.renrovo.tdmf.projections.CategoryGroupProjection;
import com.renrovo.tdmf.projections.FilterHiddenItems;
import com.renrovo.tdmf.projections.FirstItemProjection;
import com.renrovo.tdmf.projections.MapItemsProjection;
import com.renrovo.tdmf.projections.ProjectionMapFactory;
import com.renrovo.tdmf.projections.ProjectionService;
import com.renrovo.tdmf.projections.SelfProjection;
import com.renrovo.tdmf.tracking.TrackingHandler;

import java.util.List;
import java.util.Map;

public class Bootstrapper {

	/**
	 * Registration names that tell apart the two FragmentHandler services added at the end of
	 * initialize: one for the main placeholder and one for the right panel.
	 */
	public static final String SERVICE_FRAGMENT_HANDLER_RIGHT = "service_fragment_handler_right";
	public static final String SERVICE_FRAGMENT_HANDLER_MAIN = "service_fragment_handler_main";
    /**
     * Assigned near the end of initialize, after the template selectors that read it are created.
     * Those selectors only query it inside templateFor, so they work as long as no view is bound
     * before initialize returns.
     */
    private INavigationManager navigationManager;
    private ILogger logger;
    /**
     * Created in initialize and used by run() to register pushes, so it is null until initialize
     * has run.
     */
    private PushManager pushManager;
	/**
	 * Names that separate the share and filter IMenuItemHandler registrations, which share the
	 * same interface key.
	 */
	public static final String SERVICE_MENU_SHARE = "service_menu_share";
	public static final String SERVICE_MENU_FILTER = "service_menu_filter";
	/**
	 * Has the same value as the literal name under which actionBarTitleHandler is registered at
	 * the end of initialize.
	 */
	public static final String SERVICE_ACTIONBAR_TITLE = "service_actionbar_title";
	private String customSchemaOverride;

    /**
     * Resolved when the Bootstrapper is constructed, so App.getInstance() must already return the
     * application object at that point.
     */
    private IServiceRegistry serviceRegistry = App.getInstance();
	/**
	 * Public and null until initialize assigns it.
	 */
	public AdvertisingPresenter advertisingPresenter;

    /**
     * Passed to WhitelabelFragmentFactory when initialize runs.
     */
    private Map<String, Integer> fragmentToViews;
    /**
     * Passed to ContextResolver, which the view model factory and the behavior-mapping executor
     * share.
     */
    private Map<String, String> contexts;
    /**
     * Navigation context name to layout id. The main, schedule-by-day and result selectors read it
     * on every templateFor call, so a changed entry takes effect on the next bind.
     */
    private Map<String, Integer> contextsToLayout;
    /**
     * Handed to PushManager in initialize.
     */
    private Map<String, String> pushSubscriptions;
    /**
     * Handed to HomeSectionProjection together with the projection service.
     */
    private Map<String, String> homeSectionProjections;
    private Map<String, Typeface> typefaces;

    /**
     * Keeps the six map references as given, without copying them. Nothing is read until
     * initialize, so the caller can still fill the maps before that call.
     */
    public Bootstrapper(Map<String, Integer> fragmentToViews,
                        Map<String, String> contexts,
                        Map<String, Integer> contextsToLayout,
                        Map<String, String> pushSubscriptions,
                        Map<String, String> homeSectionProjections,
                        Map<String, Typeface> typefaces) {

        this.fragmentToViews = fragmentToViews;
        this.contexts = contexts;
        this.contextsToLayout = contextsToLayout;
        this.pushSubscriptions = pushSubscriptions;
        this.homeSectionProjections = homeSectionProjections;
        this.typefaces = typefaces;
    }

	/**
	 * Only logs the URI with the POCKET-INPUT tag. The value is not stored and does not affect
	 * navigation.
	 */
	public void setInputUri(Uri inputUri) {
        Log.d("POCKET-INPUT", "inputUri:" + inputUri);
    }

    /**
     * placeHolderId and rightPanelPlaceholder are container view ids for two FragmentHandlers that
     * share the activity's FragmentManager. The steps run in dependency order: the view binder and
     * its resources come first, then the data pipeline, then the factories, and then the
     * executors, which need navigationManager. All services are registered last.
     */
    public void initialize(Activity activity, int placeHolderId, int rightPanelPlaceholder) {
    	this.logger = new AndroidLogger("Bootstrap", AndroidLogger.LoggingLevel.DEBUG);
        // This string is passed to the advertising presenter and to the analytics data on the view
        // model factory.
        final String platform = ScreenUtils.isTablet(activity) ? "tablet" : "smartphone";
        // UI-thread scheduler for binding and presenters. The thread-pool scheduler below drives
        // data loading and the push work in run().
        IScheduler mainScheduler = UiThreadScheduler.instance;
        IScheduler backgroundScheduler = ThreadPoolScheduler.instance;
        final ISettingsManager settingsManager = new SettingsManager(activity);
        IViewBinder viewBinder = new ViewBinder(mainScheduler, logger);
        
        // The checks run top to bottom and the first match wins. Expandable types are therefore
        // tested before their plain counterparts, and Item and any other object both get
        // menu_item.
        final ITemplateSelector<Object> menuSelector = new ITemplateSelector<Object>() {
			public int templateFor(Object item, int position) {
				if (item instanceof ExpandableItem)
					return R.layout.menu_item_expandable;
				if (item instanceof ExpandableCategory)
					return R.layout.menu_category_expandable;
				if (item instanceof Category)
					return R.layout.menu_category;
				if (item instanceof Item)
					return R.layout.menu_item;
				return R.layout.menu_item;
			}
		};
		viewBinder.registerResource("MenuSelector", menuSelector);
        
		final ITemplateSelector<Object> accordionTemplateSelector = new AccordionTemplateSelector();
		// A Category gets item_category, and an Item carrying the isBigThumb state gets the
		// big-thumb layout. Anything else gets the layout mapped for the navigation manager's
		// current context, or editorial if none is mapped. For example, in a context with no
		// contextsToLayout entry, a plain Item binds to editorial.
		final ITemplateSelector<Object> mainTemplateSelector = new ITemplateSelector<Object>() {
			public int templateFor(Object item, int position) {
				if (item instanceof Category)
					return R.layout.item_category;
				if (item instanceof Item && ((Item)item).hasState("isBigThumb"))
					return R.layout.is_big_thumb_layout;

			    // The context is read at bind time, so the same item type can map to different
			    // layouts as the user navigates.
			    String context = navigationManager.getCurrentContext();

                return contextsToLayout.get(context) != null ? contextsToLayout.get(context) : R.layout.editorial;
			}
		};
		// Every non-Category object gets the third-rail layout. Position is ignored here and in
		// the other selectors in this file.
		final ITemplateSelector<Object> thirdRailTemplateSelector = new ITemplateSelector<Object>() {
			public int templateFor(Object item, int position) {
				if (item instanceof Category)
					return R.layout.item_category;

				return R.layout.third_rail;
			}
		};
		final ITemplateSelector<Object> headerTemplateSelector = new HeaderTemplateSelector();

		final ITemplateSelector<Object> headerMedallistTemplateSelector = new HeaderMedallistTemplateSelector();

		// An Item with the hasMatch behavior gets schedule_by_day_match. Any other Item goes
		// straight to schedule_by_day_nomatch and skips the context lookup, which is reached only
		// for objects that are neither Category nor Item. For example, such an object in a context
		// mapped to layout L returns L.
		final ITemplateSelector<Object> mainTemplateScheduleByDaySelector = new ITemplateSelector<Object>() {
			public int templateFor(Object item, int position) {
				if (item instanceof Category) {
					return R.layout.item_category;
				} else if (item instanceof Item) {
					if (((Item)item).hasBehavior("hasMatch"))
						return R.layout.schedule_by_day_match;
				} else {
                    String context = navigationManager.getCurrentContext();
                    if (contextsToLayout.get(context) != null) {
                        return contextsToLayout.get(context);
                    }
                }
				return R.layout.schedule_by_day_nomatch;
			}
		};

		// Follows the same rules as the schedule-by-day selector: hasMatch Items get result_2e,
		// other Items get result_1b, and only non-Item, non-Category objects consult
		// contextsToLayout, falling back to result_1b.
		final ITemplateSelector<Object> mainTemplateResultSelector = new ITemplateSelector<Object>() {
			public int templateFor(Object item, int position) {
				if (item instanceof Category) {
					return R.layout.item_category;
				} else if (item instanceof Item) {
					if (((Item)item).hasBehavior("hasMatch"))
						return R.layout.result_2e;
				} else {
                    String context = navigationManager.getCurrentContext();
                    if (contextsToLayout.get(context) != null) {
                        return contextsToLayout.get(context);
                    }
                }
				return R.layout.result_1b;
			}
		};
		// A ViewModelWrapper whose source is a Section is matched on the section's Type string.
		// Type must not be null, since equals is called on it. Unknown types, unwrapped objects
		// and Items without isHeader fall through to mainTemplateSelector, so home rows reuse its
		// context-based layouts.
		viewBinder.registerResource("homeTemplateSelector", new ITemplateSelector<Object>() {

			@Override
			public int templateFor(Object object, int i) {
				if (object instanceof ViewModelWrapper && ((ViewModelWrapper) object).getSource() instanceof Section) {
					Section sec = (Section) ((ViewModelWrapper) object).getSource();

					if (sec.Type.equals("promoribbon")) {
						return R.layout.promoribbon;
					}
					if (sec.Type.equals("navigation")) {
						return R.layout.navigation;
					}
					if (sec.Type.equals("topEditorial_first")) {
						return R.layout.container_top_editorial1;
					}
					if (sec.Type.equals("topEditorial_second")) {
						return R.layout.container_top_editorial2;
					}
					if (sec.Type.equals("countdown")) {
						return R.layout.countdown;
					}
					if (sec.Type.equals("today")) {
						return R.layout.container_today;
					}
					if (sec.Type.equals("homeMessage")) {
						return R.layout.breaking;
					}
					// The medal section also writes a debug log line each time it is bound.
					if (sec.Type.equals("medal")) {
						Log.d("Trovato MEDAL", "MEDAL");
						return R.layout.container_medals_cbc;
					}
				} else if (object instanceof Item && ((Item) object).hasState("isHeader")) {
					return R.layout.header;
				}

				return mainTemplateSelector.templateFor(object, i);
			}
		});
		final ITemplateSelector<Object> eventListTemplateSelector = new EventListTemplateSelector();
		final ITemplateSelector<Object> resultMenuTemplateSelector = new ResultMenuTemplateSelector();
		final ITemplateSelector<Object> resultTemplateSelector = new ResultTemplateSelector();

		
		// Each selector is stored on the binder under a string name. A binding that uses a
		// different spelling would not find the selector.
		viewBinder.registerResource("mainTemplateSelector", mainTemplateSelector);
		viewBinder.registerResource("thirdRailTemplateSelector", thirdRailTemplateSelector);
		viewBinder.registerResource("mainTemplateScheduleByDaySelector", mainTemplateScheduleByDaySelector);
		viewBinder.registerResource("headerTemplateSelector", headerTemplateSelector);
		viewBinder.registerResource("headerMedallistTemplateSelector", headerMedallistTemplateSelector);

		viewBinder.registerResource("accordionTemplateSelector", accordionTemplateSelector);
		
		viewBinder.registerResource("eventListTemplateSelector", eventListTemplateSelector);
		viewBinder.registerResource("resultMenuTemplateSelector", resultMenuTemplateSelector);
		viewBinder.registerResource("resultTemplateSelector", resultTemplateSelector);
		viewBinder.registerResource("mainTemplateResultSelector", mainTemplateResultSelector);

		customSchemaOverride = activity.getString(R.string.custom_schema_override);

        viewBinder.registerResource("AppSchemaOverride", new CustomUrlSchemaOverride());

		// URLs beginning with http, which includes https, are opened in the external browser and
		// reported as handled by returning true. Every other scheme returns false so the URL is
		// left to other handling. A null url throws on startsWith.
		viewBinder.registerResource("LoadExternalOverride", new IUrlSchemaOverride() {
			
			@Override
			public boolean override(String url) {
				if (url.startsWith("http")) {
					logger.debug("LoadExternalOverride for url: " + url);
					IntentUtils.openBrowser(activity, url);
					return true;
				}
				
				return false;
			}
		});
		// The converters are registered by name on the same binder. MatchImageFor, ImageFor and
		// ImageForMenu take the activity as their context.
		viewBinder.registerConverter("MatchImageFor", new TDMFImageUrlMatchConverter(activity));
		viewBinder.registerConverter("TagToWinnerName", new TagToWinnerName(activity));
		viewBinder.registerConverter("TagToWinnerScore", new TagToWinnerScore(activity));
		viewBinder.registerConverter("ImageForMenu", new ImageForMenu(activity));
		viewBinder.registerConverter("ImageFor", new TDMFImageUrlConverter(activity));
		viewBinder.registerConverter("TagToVisibility", new TagToVisibility());
		viewBinder.registerConverter("TagToInvisibility", new TagToInvisibility());
        viewBinder.registerConverter("TagHomeToVisibility", new TagHomeToVisibility());

        viewBinder.registerConverter("ToVisibilityExistUrl", new ToVisibilityExistUrl());
        viewBinder.registerConverter("FindCurrentItem", new FindCurrentItem());
        // ToDate and ToTimeDuration are two separate instances of the same ToDate class, each with
        // its own DateTimeTransformer, so both names produce the same kind of conversion.
        viewBinder.registerConverter("ToDate", new ToDate(new DateTimeTransformer(activity)));
        viewBinder.registerConverter("GetAccordionData", new GetAccordionData());
        viewBinder.registerConverter("ToTimeDuration", new ToDate(new DateTimeTransformer(activity)));
        viewBinder.registerConverter("GetResultData", new GetResultData());



        // Caching is switched off on the text provider, and its output feeds the message parser
        // through DataRetriever.
        HttpTextProvider provider = new HttpTextProvider();
        provider.setLogger(logger);
        provider.setUseCache(false);
        
        // Extension parsers are keyed by section name. The message parser gets this service so
        // each named extension in a message is handed to its parser.
        TDMFExtensionService extensionProvider = new TDMFExtensionService();
        
        extensionProvider.register("Advertising", new AdvertisingParser());
        extensionProvider.register("Tracking", new TrackingParser());
        extensionProvider.register("Layout", new LayoutParser());
        extensionProvider.register("AppParameters", new AppParametersParser());
        extensionProvider.register("Result", new ResultParser());
        extensionProvider.register("Match", new MatchParser());
        extensionProvider.register("Standing", new StandingParser());
        extensionProvider.register("TimeDuration", new TimeDurationParser());
        extensionProvider.register("MedalCount", new MedalCountParser());



		TDMFMessageParser parser = new TDMFMessageParser(extensionProvider, logger);
		parser.setLogger(logger);

		// A single retriever is shared by the observable factory and the incremental data
		// provider, so both fetch and parse messages the same way.
		IDataRetriever<TDMFMessage> dataRetriever = new DataRetriever<TDMFMessage>(provider, parser);
        IDataSerializer jsonSerializer = new JSONSerializer();

        // This single filter instance is applied inside all five projections below, so hidden
        // items are removed whichever projection a screen uses.
        Func<List<Item>, List<Item>> itemStateFilterCombinator = new FilterHiddenItems();

		// Projections are looked up by the names List, GroupByCategory, First, CurrentItem and
		// Expandable. Each one wraps an item-level projection with the hidden-item filter.
		ProjectionService projectionProvider = new ProjectionService();
		projectionProvider.registerProjection("List", new MapItemsProjection<>(new SelfProjection<>(), itemStateFilterCombinator));
		projectionProvider.registerProjection("GroupByCategory", new MapItemsProjection<>(new CategoryGroupProjection(), itemStateFilterCombinator));
		projectionProvider.registerProjection("First", new MapItemsProjection<>(new FirstItemProjection(), itemStateFilterCombinator));
		projectionProvider.registerProjection("CurrentItem", new MapItemsProjection<>(new CurrentItemProjection(), itemStateFilterCombinator));
		projectionProvider.registerProjection("Expandable", new MapItemsProjection<>(new ExpandableProjection(new ExpandableTreeBuilder()), itemStateFilterCombinator));
		
		IProjectionMapFactory mapFactory = new ProjectionMapFactory(projectionProvider);
		
		FragmentFactory fragmentFactory = new WhitelabelFragmentFactory(fragmentToViews, viewBinder);
		fragmentFactory.setLogger(logger);
		
		// The factory fetches on the background scheduler. The same object is used as the
		// publisher below, and the registry lists it under both ITDMFObservableFactory and
		// ITDMFPublisher.
		TDMFObservableFactory observableFactory = new TDMFObservableFactory(dataRetriever, backgroundScheduler);
		observableFactory.setLogger(logger);
        ITDMFPublisher tdmfPublisher = observableFactory;
        ITDMFCombiner combiner = new IncrementalDataCombiner();
        IncrementalDataProvider incrementalDataProvider = new IncrementalDataProvider(backgroundScheduler, combiner, dataRetriever, observableFactory, tdmfPublisher);
        final FragmentManager fragmentManager = activity.getFragmentManager();
        // Both handlers use the activity's FragmentManager but different container ids. Only the
        // main handler's context-change notifications feed the presenters and observers created
        // here.
        FragmentHandler fragmentHandler = new FragmentHandler(fragmentManager, placeHolderId);
        FragmentHandler rightPanelFragmentHandler = new FragmentHandler(fragmentManager, rightPanelPlaceholder);

        final INavigationPresenter navigationPresenter = new NavigationPresenter(fragmentHandler.contextChangeNotifications());
		
        // This decorator is the head of the item-executor chain and gets the navigation presenter
        // and fragment manager. The OpenItem converter and the view model factory receive it, and
        // it is registered as ITDMFItemExecutor.
        NavigationPresenterDecorator itemExecutor = new NavigationPresenterDecorator(new BlockChainExecutor(), navigationPresenter, fragmentManager);
        // OpenItem receives itemExecutor before its chain is wired below. This works because the chain
        // is only walked when an item is opened, after initialize has finished.
        viewBinder.registerConverter("OpenItem", new OpenItem(itemExecutor));

        IContextResolver contextResolver = new ContextResolver(contexts);
		IPropertyHandler actionBarTitleHandler = new ActionBarTitleHandler(activity.getActionBar());


        ITDMFProjection<Section> homeSectionProjection = new HomeSectionProjection(homeSectionProjections,projectionProvider);
		// The factory gets the item executor now, while the navigation manager is set later
		// through setNavigationManager. It is set later because NavigationManager itself needs
		// this factory.
		TDMFViewModelFactory viewModelFactory = new WhitelabelViewModelFactory(mapFactory, itemExecutor, observableFactory, incrementalDataProvider, fragmentHandler.contextChangeNotifications(), mainScheduler, contextResolver, fragmentManager, homeSectionProjection, actionBarTitleHandler);
		viewModelFactory.setLogger(logger);
		
		AdvertisingHandler advertisingProvider = new AdvertisingHandler();
		// Each configured name is compared with three resource strings. The interstitial name
		// ignores case, while sponsor and DFP must match exactly. Unmatched names are skipped, and
		// the sponsor service is registered under the key banner.
		String[] advertisingServices = activity.getResources().getStringArray(R.array.advertising_services);
		String stringDFP = activity.getString(R.string.advertising_service_dfp);
		String stringSponsor = activity.getString(R.string.advertising_service_sponsor);
		String stringDFPInterstitial = activity.getString(R.string.advertising_service_interstitial);
		for (String advertisingName: advertisingServices) {
			if (advertisingName.equals(stringSponsor)) {
				advertisingProvider.registerAdvertising("banner", new SponsorAdvertising(activity));
			} else if (advertisingName.equals(stringDFP)) {
				advertisingProvider.registerAdvertising("dfp", new GoogleDFPAdvertising(activity));
			} else if (advertisingName.equalsIgnoreCase(stringDFPInterstitial)) {
                advertisingProvider.registerAdvertising("interstitial-dfp", new GoogleInterstitialDFPAdvertising(activity));
            }
		}
		
		// The three containers are passed as functions, so findViewById runs only when the
		// presenter asks for a view, not during initialize. The ad height is given in pixels from
		// the ad_height dimension.
		advertisingPresenter = new AdvertisingPresenter(
                new Func<Void, ViewGroup>() {
                    @Override
                    public ViewGroup invoke(Void param) {
                        return (ViewGroup) activity.findViewById(R.id.advertising);
                    }
                },
                new Func<Void, ViewGroup>() {
                    @Override
                    public ViewGroup invoke(Void param) {
                        return (ViewGroup) activity.findViewById(R.id.viewFlipper);
                    }
                },
                fragmentHandler.contextChangeNotifications(),
                observableFactory,
                advertisingProvider,
                mainScheduler,
                platform,
                activity.getResources().getDimensionPixelSize(R.dimen.ad_height),

                new Func<Void, ViewGroup>() {
                    @Override
                    public ViewGroup invoke(Void param) {
                        return (ViewGroup) activity.findViewById(R.id.interstitial);
                    }
                }

        );
		
		
		TrackingHandler trackingProvider = new TrackingHandler();
		
		// Every configured name must give a non-null TrackingWrapper, because its type and
		// provider fields are read without a check. Each wrapper is registered under its own type.
		String[] trackingServices = activity.getResources().getStringArray(R.array.tracking_services);

        TrackingFactory trackingFactory = new TrackingFactory(activity);
		for (String trackingName: trackingServices) {
			TrackingWrapper trackingWrapper = trackingFactory.getTrackingServiceFrom(trackingName);
			trackingProvider.registerTracking(trackingWrapper.type,trackingWrapper.trackingProvider);
		}
		
		// The cast holds because viewModelFactory was created as a WhitelabelViewModelFactory
		// above.
		WhitelabelViewModelFactory whitelabelVMFactory = (WhitelabelViewModelFactory)viewModelFactory;
		whitelabelVMFactory.setAnalyticsData(trackingProvider, platform);

        IMenuItemHandler shareMenuItemHandler = new ShareMenuItemHandler();
        // No variable keeps the observer. It is given the context-change notifications, the UI
        // scheduler and the share handler, and that handler is registered below under
        // SERVICE_MENU_SHARE.
        new ShareObserver(fragmentHandler.contextChangeNotifications(), observableFactory, mainScheduler, activity, shareMenuItemHandler);

		IMenuItemHandler filterMenuItemHandler;
        IFilterPresenter filterPresenter;

        // Tablets get the tablet filter presenter and all other devices get the smartphone one.
        // The presenter is wrapped in the handler registered under SERVICE_MENU_FILTER.
        if (ScreenUtils.isTablet(activity)) {
            filterPresenter = new TabletFilterPresenter(activity);
        } else {
            filterPresenter = new SmartphoneFilterPresenter(activity);
        }

        filterMenuItemHandler = new FilterMenuItemHandler(filterPresenter);
        new FilterObserver(fragmentHandler.contextChangeNotifications(), observableFactory, mainScheduler, activity, filterMenuItemHandler);


        
		// From here on, the template selectors that call navigationManager.getCurrentContext() can
		// run. The behavior-mapping executor created below also needs this instance.
		navigationManager = new NavigationManager(fragmentFactory, viewModelFactory, observableFactory, fragmentHandler);
		viewModelFactory.setNavigationManager(navigationManager);
		
        // Only the message is shown, as a short toast, and the title argument is dropped. The four
        // external-intent executors share this service.
        IWarningService warningService = new IWarningService() {            
            @Override
            public void warn(String title, String message) {
            	Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        };
        
        String notFoundActivity = activity.getString(R.string.activity_not_found);

        final String playActivityName = activity.getString(R.string.play);
        final String openActivityName = activity.getString(R.string.open);
        final String sendActivityName = activity.getString(R.string.send);
        final String calendarActivityName = activity.getString(R.string.calendar);
		        
		// Each intent-based executor gets the activity, an action label and the not-found text.
		// The FallbackExecutor ends the chain.
		ItemExecutorBase audioVideo = new YoutubeExecutor(activity, playActivityName, notFoundActivity, warningService);
        ItemExecutorBase external = new ExternalLinkExecutor(activity, openActivityName, notFoundActivity, warningService);
        ItemExecutorBase addToCalendar = new AddToCalendarExecutor(activity, calendarActivityName, notFoundActivity, warningService);
        ItemExecutorBase sendMail = new SendMailExecutor(activity, sendActivityName, notFoundActivity, warningService);
        ItemExecutorBase fallback = new FallbackExecutor();
        ItemExecutorBase behaviorMapping = new BehaviorMappingExecutor(navigationManager, contextResolver);
		ItemExecutorBase auth = new AuthExecutor(activity, sendActivityName, notFoundActivity, warningService);
		ItemExecutorBase diva = new DivaExecutor(activity);
        ItemExecutorBase appParameters = new AppParametersExecutor(activity, sendActivityName, notFoundActivity, warningService);
        
        
        // Chain of item executors, ending with the fallback executor
        itemExecutor.setNext(addToCalendar);
        // The order of these setNext calls decides which executor sees an opened item first:
        // calendar, behavior mapping, video, external link, mail, auth, Diva, app parameters, and
        // finally fallback.
        addToCalendar.setNext(behaviorMapping); 
        behaviorMapping.setNext(audioVideo);
        audioVideo.setNext(external);
        external.setNext(sendMail);
        sendMail.setNext(auth);
		auth.setNext(diva);
		diva.setNext(appParameters);
		appParameters.setNext(fallback);
        
        // The GCM registration and the request sender both use the settings manager, and the
        // sender serializes with the shared JSON serializer. PushManager combines them with the
        // configured subscriptions.
        IPushRegistration pushRegistration = new GCMPushRegistration(activity, settingsManager);
        IPushRequestSender pushSender = new PushRequestSender(settingsManager, jsonSerializer);
        IPushSubscriber pushSubscriber = new PushSubscriber(pushRegistration, pushSender, activity, settingsManager);
        pushManager = new PushManager(this.pushSubscriptions, pushSubscriber, settingsManager);


        IConfigHandler configHandler = new ConfigHandler(activity);

        // The orientation handler follows the same main context-change notifications as the
        // presenters.
        IOrientationHandler orientationHandler = new OrientationHandler(fragmentHandler.contextChangeNotifications(), activity);

		// Other components look up services by interface class. Where one interface is registered
		// twice, for IMenuItemHandler and FragmentHandler, a name tells the entries apart. Some
		// objects are registered more than once: the observable factory under two interfaces and
		// the navigation presenter under two.
		serviceRegistry.registerService(INavigationManager.class, navigationManager);
		serviceRegistry.registerService(ITDMFObservableFactory.class, observableFactory);
		serviceRegistry.registerService(IViewBinder.class, viewBinder);
		serviceRegistry.registerService(IViewModelFactory.class, viewModelFactory);
		serviceRegistry.registerService(IFragmentFactory.class, fragmentFactory);
		serviceRegistry.registerService(ITDMFPublisher.class, observableFactory);
		serviceRegistry.registerService(IConfigHandler.class, configHandler);
        serviceRegistry.registerService(TrackingHandler.class, trackingProvider);
        serviceRegistry.registerService(AdvertisingHandler.class, advertisingProvider);
        serviceRegistry.registerService(INavigationPresenter.class, navigationPresenter);
        serviceRegistry.registerService(INavigationPresenterInitialization.class, navigationPresenter);
		serviceRegistry.registerService(IMenuItemHandler.class, shareMenuItemHandler, SERVICE_MENU_SHARE);
		serviceRegistry.registerService(IMenuItemHandler.class, filterMenuItemHandler, SERVICE_MENU_FILTER);
		serviceRegistry.registerService(ISettingsManager.class, settingsManager);
		serviceRegistry.registerService(IPushManager.class, pushManager);
        serviceRegistry.registerService(IDataSerializer.class, jsonSerializer);
        serviceRegistry.registerService(ITDMFItemExecutor.class, itemExecutor);
        serviceRegistry.registerService(FragmentHandler.class, fragmentHandler, SERVICE_FRAGMENT_HANDLER_MAIN);
        serviceRegistry.registerService(FragmentHandler.class, rightPanelFragmentHandler, SERVICE_FRAGMENT_HANDLER_RIGHT);
        serviceRegistry.registerService(IOrientationHandler.class, orientationHandler);
        serviceRegistry.registerService(IPropertyHandler.class, actionBarTitleHandler, "service_actionbar_title");
    }

	/**
	 * Navigates first, on the calling thread, and then queues push registration on the thread pool
	 * so that work stays off the caller. Registration and its debug log line happen only when
	 * NotificationPreference.getPreference() returns false.
	 */
	public void run(String context, String location) {
		navigationManager.navigate(context, location);
		
		ThreadPoolScheduler.instance.schedule(new Runnable() {
			@Override
			public void run() {
				if (!NotificationPreference.getPreference()) {
					pushManager.registerPushes();

					logger.debug("Push subscription finished.");
				}
			}
		});
	}
}
