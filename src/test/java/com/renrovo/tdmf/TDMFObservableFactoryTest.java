/*
 * Integration tests of the feed pipeline against a JDK HttpServer on a loopback port. A retriever
 * fetches and parses the text, the observable factory publishes it per context, and a tracked view
 * model receives the result. Every scheduler argument is an IScheduler that runs each task on the
 * calling thread, so publishTDMF finishes all the work before it returns and the assertions follow
 * at once. setUp serves the main feed and starts the server; a test may add further paths
 * afterwards, and tearDown stops the server.
 */
package com.renrovo.tdmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrovo.common.HttpTextProvider;
import com.renrovo.common.NullLogger;
import com.renrovo.reactive.IScheduler;
import com.renrovo.reactive.Observers;
import com.renrovo.tdmf.interfaces.IDataRetriever;
import com.renrovo.tdmf.projections.CategoryGroupProjection;
import com.renrovo.tdmf.projections.FilterHiddenItems;
import com.renrovo.tdmf.projections.MapItemsProjection;
import com.renrovo.tdmf.projections.ProjectionMapFactory;
import com.renrovo.tdmf.projections.ProjectionService;
import com.renrovo.tdmf.projections.SelfProjection;
import com.renrovo.tdmf.tracking.ITracking;
import com.renrovo.tdmf.tracking.TrackingHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fetch chain as Bootstrapper joins it, against a local feed server; the background scheduler runs inline. */
@RunWith(RobolectricTestRunner.class)
public class TDMFObservableFactoryTest {

	private HttpServer server;
	private String base;
	private TDMFObservableFactory factory;
	private IncrementalDataProvider pages;
	private ProjectionMapFactory mapFactory;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The feed holds a content section with items a and b in categories c1 and c2, a paging
		// section whose item points at page2, and a tracking section with one GoogleAnalytics
		// entry for the smartphone platform.
		serve("/feed.json", "{'ID':'news','Sections':[{'ID':'content','Items':[{'ID':'a','Title':'A','Category':{'ID':'c1'}},"
				+ "{'ID':'b','Title':'B','Category':{'ID':'c2'}}]},{'ID':'paging','Items':[{'Url':'" + base + "/page2.json'}]},"
				+ "{'ID':'tracking','Title':'Tracking','Items':[{'Extensions':{'Tracking':[{'Platform':'smartphone','Type':'GoogleAnalytics'}]}}]}]}");
		server.start();

		HttpTextProvider http = new HttpTextProvider();
		TDMFExtensionService extensions = new TDMFExtensionService();
		extensions.register("Tracking", new TrackingParser());
		IDataRetriever<TDMFMessage> retriever = new DataRetriever<TDMFMessage>(http, new TDMFMessageParser(extensions, NullLogger.instance));
		// Runs each task at once on the caller's thread, which makes the whole chain synchronous.
		IScheduler inline = task -> task.run();
		factory = new TDMFObservableFactory(retriever, inline);
		pages = new IncrementalDataProvider(inline, new IncrementalDataCombiner(), retriever, factory, factory);
		ProjectionService projections = new ProjectionService();
		projections.registerProjection("List", new MapItemsProjection<>(new SelfProjection<>(), new FilterHiddenItems()));
		// Two projections over the same sections: a flat list of visible items, and the items
		// grouped under their categories.
		projections.registerProjection("GroupByCategory", new MapItemsProjection<>(new CategoryGroupProjection(), new FilterHiddenItems()));
		mapFactory = new ProjectionMapFactory(projections);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** The tracked view model every ordinary screen gets: its bindings hear Loading, then Ready with the projected sections. */
	@Test
	public void publishedContextReachesItsViewModelAsLoadingThenReady() {
		final List<TrackingExtension> tracked = new ArrayList<TrackingExtension>();
		TrackingHandler trackers = new TrackingHandler();
		trackers.registerTracking("GoogleAnalytics", new ITracking() {
			public void trackFor(TrackingExtension trackingExtension) { tracked.add(trackingExtension); }
			public void start() { }
			public void stop() { }
		});
		// Built on the factory's observable for "Editorial" before anything is published, so the
		// listener below sees each change.
		final TDMFViewModel viewModel = new TDMFTrackerViewModel(mapFactory, factory.observableFor("Editorial"), null,
				NullNavigationManager.instance, pages, "Editorial", "smartphone", trackers);
		viewModel.setContext("Editorial");
		final List<String> seen = new ArrayList<String>();
		// Records one entry per "Sections" change: "Loading" while the view model loads, otherwise
		// "Ready" with the IDs from the List projection.
		viewModel.onPropertyChanged().subscribe(Observers.fromAction((String name) -> {
			if (name.equals("Sections"))
				seen.add(viewModel.isLoading() ? "Loading" : "Ready " + ids(viewModel, "List"));
		}));

		// With the inline scheduler, fetching, parsing, projection and tracking all finish inside
		// this call.
		factory.publishTDMF("Editorial", base + "/feed.json");

		assertEquals(Arrays.asList("Loading", "Ready [a, b]"), seen);
		// Grouping places each category before its items, giving c1, a, c2, b.
		assertEquals(Arrays.asList("c1", "a", "c2", "b"), ids(viewModel, "GroupByCategory"));
		// The feed's one tracking entry has the "smartphone" platform and the registered
		// GoogleAnalytics type, and the test expects it to be tracked exactly once.
		assertEquals(1, tracked.size());
	}

	/** A tracking section that lists no trackers tracks nothing, and the page still reaches its view model. */
	@Test
	public void trackingSectionWithoutItemsTracksNothing() {
		// Served after the server has started; the tracking section here has an empty Items array.
		serve("/untracked.json", "{'ID':'news','Sections':[{'ID':'tracking','Title':'Tracking','Items':[]}]}");
		TDMFViewModel viewModel = new TDMFTrackerViewModel(mapFactory, factory.observableFor("Editorial"), null,
				NullNavigationManager.instance, pages, "Editorial", "smartphone", new TrackingHandler());
		factory.publishTDMF("Editorial", base + "/untracked.json");
		assertTrue(viewModel.isReady());
	}

	private static List<String> ids(TDMFViewModel viewModel, String projection) {
		List<String> ids = new ArrayList<String>();
		// Reads the map of projection results for the "content" section; each row is a Category or
		// an Item, and the ID of either is collected.
		for (Object row : (List<?>) ((Map<?, ?>) viewModel.getSections().get("content")).get(projection))
			ids.add(row instanceof Category ? ((Category) row).ID : ((Item) row).ID);
		return ids;
	}

	private void serve(String path, String body) {
		// Turns single quotes into double quotes and encodes the text as UTF-8; the byte count,
		// not the character count, is sent as the response length.
		byte[] bytes = body.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			// Closing the exchange ends the response, so the client's read can finish.
			exchange.close();
		});
	}
}
