/*
 * Tests the chain of item executors built by hand: a BlockChainExecutor at the head, then a
 * behavior-mapping executor that navigates for behaviors its resolver maps to a context, then an
 * anonymous executor that records whatever reaches it. Running two items from the head shows that
 * an item claimed by the mapping executor stops there, while an unmapped behavior falls through to
 * the end of the chain.
 */
package com.renrovo.tdmf;

import static org.junit.Assert.assertEquals;

import com.renrovo.tdmf.executors.BehaviorMappingExecutor;
import com.renrovo.tdmf.executors.BlockChainExecutor;
import com.renrovo.tdmf.executors.ItemExecutorBase;
import com.renrovo.tdmf.interfaces.INavigationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class ExecutorChainTest {

	/** An item goes down the chain to the first executor that claims it, and no further. */
	@Test
	public void itemReachesTheFirstExecutorThatClaimsIt() {
		final List<String> navigations = new ArrayList<String>();
		final List<Item> fallbacks = new ArrayList<Item>();
		// Overrides only navigate and records each call as the context and location joined by a
		// space; every other member keeps the stub's empty body.
		INavigationManager navigationManager = new NavigationManagerStub() {
			@Override
			public void navigate(String context, String location) {
				navigations.add(context + " " + location);
			}
		};
		ItemExecutorBase head = new BlockChainExecutor();
		ItemExecutorBase behaviorMapping = new BehaviorMappingExecutor(navigationManager,
				new ContextResolver(new HashMap<String, String>(Collections.singletonMap("isEditorial", "Editorial"))));
		head.setNext(behaviorMapping);
		behaviorMapping.setNext(new ItemExecutorBase() {
			@Override
			protected boolean internalExecute(Item item, String context) {
				// add returns true, so this last executor claims every item it receives.
				return fallbacks.add(item);
			}
		});

		Item editorial = item("http://127.0.0.1:8089/news.json", "isEditorial");
		Item link = item("http://example.org", "isExternalLink");
		head.execute(editorial, "Home");
		// "isExternalLink" has no entry in the resolver's map, so this item passes the mapping
		// executor and reaches the recorder.
		head.execute(link, "Home");

		// The editorial item navigated once, into its mapped context with its Url, and never
		// reached the recorder.
		assertEquals(Collections.singletonList("Editorial http://127.0.0.1:8089/news.json"), navigations);
		assertEquals(Collections.singletonList(link), fallbacks);
	}

	/**
	 * Builds an item with ID "1", the given Url and exactly one behavior; every other field is
	 * empty or blank.
	 */
	private static Item item(String url, String behavior) {
		return new Item("1", "", "", "", new Category(), null, url, "", "", new String[0], new String[] { behavior }, "",
				new Image[0], new HashMap<String, Object>());
	}

	/**
	 * Does nothing on each call and reports "Home" as the current context.
	 */
	private static class NavigationManagerStub implements INavigationManager {
		public String getCurrentContext() { return "Home"; }
		public void navigate(String context, String location) { }
		public void navigateReplacing(String context, String location) { }
		public void addThirdRail(String context, String location) { }
		public void reload() { }
		public void navigateWithNoNavigateFlag(String context, String location) { }
		public void reloadThirRail() { }
		public void reload(String location) { }
	}
}
