package com.renrovo.pocket.jobs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ActionMenuView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.filter.FilterActivity;
import com.renrovo.pocket.intents.TDMFIntent;
import com.renrovo.pocket.photogallery.BindablePhotoGallery;
import com.renrovo.reactive.Observers;
import com.renrovo.stubs.ContentServer;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.TDMFData.State;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.ui.BindableListRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentJobsTest extends JobTest {

	/**
	 * Progress while the feed loads; offline and failed, the error screen says so, on one failure broadcast; Retry
	 * reloads the page that failed, late or at once, and shows it when Ready; Back leaves the error screen for the page before.
	 */
	@Test
	public void failedFeedShowsTheErrorScreenAndRetryReloads() throws Exception {
		startApp();
		List<Intent> failures = new ArrayList<Intent>();
		App.getLocalBroadcastManagerInstance().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) { failures.add(intent); }
		}, new IntentFilter(TDMFIntent.FAILED));
		shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		content.stop();
		try {
			// A server that never answers keeps the request loading; closing it fails the request.
			try (ServerSocket silent = new ServerSocket(ContentServer.PORT, 5, InetAddress.getLoopbackAddress())) {
				tap(activity, "Stories");
				waitUntil(() -> progressShown());
			}
			waitUntil(() -> errorMessage() != null);
		} finally {
			content = (ContentServer) new ContentServer().start(ContentServer.PORT);
		}
		assertEquals(activity.getString(R.string.network_error_message), errorMessage());
		assertFalse(progressShown());
		assertEquals(1, failures.size());

		activity.findViewById(R.id.retry).performClick();
		waitUntil(() -> errorMessage() == null && texts(top()).contains("Story one"));

		// The connection refused at once: the failure may arrive before News's own transaction has run.
		failWithServerStopped("News");
		activity.findViewById(R.id.retry).performClick();
		waitUntil(() -> errorMessage() == null && texts(top()).contains("Hosts win the opener"));

		failWithServerStopped("Results");
		activity.onBackPressed();
		waitUntil(() -> errorMessage() == null && texts(top()).contains("Hosts win the opener"));
		assertEquals("Editorial", activity.getFragmentManager().getBackStackEntryAt(activity.getFragmentManager().getBackStackEntryCount() - 1).getName());
	}

	/** A feed with an empty content section shows the message its context has in behaviortocheck_message. */
	@Test
	public void emptyEventListShowsItsContextMessage() {
		startApp();
		tap(activity, "Events today");
		waitUntil(() -> errorMessage() != null);
		assertEquals("There are no events today.", errorMessage());
	}

	/** A failure broadcast that carries no details still opens the error screen. */
	@Test
	public void failureWithoutDetailsShowsTheErrorScreen() {
		startApp();
		App.getLocalBroadcastManagerInstance().sendBroadcast(new Intent(TDMFIntent.FAILED));
		waitUntil(() -> errorMessage() != null);
	}

	/** Pulling a list, the third rail or a web page fetches it again; the spinner stops once it has arrived. */
	@Test
	public void pullToRefreshFetchesAgainAndStops() throws Exception {
		startApp();
		for (String[] page : new String[][] {{"Stories", "Content", "Story one"}, {"Latest", "ThirdRail", "Tickets for the final"}, {"Standings", "Standings", "Group tables"}}) {
			open(page[0]);
			List<State> states = states(page[1]);
			serveChanged(page[2], page[2] + " (updated)");
			try {
				SwipeRefreshLayout layout = pull(top());
				waitUntil(() -> !layout.isRefreshing());
				assertEquals(State.Ready, states.get(states.indexOf(State.Loading) + 1));
				settle();
				assertTrue("the row is made from the new feed", texts(top()).contains(page[2] + " (updated)"));
			} finally {
				restoreContent();
			}
		}
		open("About the cup");
		WebView web = find(top(), WebView.class);
		SwipeRefreshLayout layout = pull(top());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertTrue(layout.isRefreshing());
		// The host loads no pages: the page's end is reported as the engine would.
		shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
		assertFalse(layout.isRefreshing());
	}

	/** At the list end page 1's paging item brings page 2, appended below the row in view; page 2 names none, so NoMoreData stops the requests. */
	@Test
	@Config(qualifiers = "w360dp-h130dp")
	public void listEndAppendsTheNextPageThenStops() {
		startApp();
		List<State> states = states("Content");
		open("Stories");
		BindableListRecyclerView list = find(top(), BindableListRecyclerView.class);
		list.scrollBy(0, 2000);
		waitUntil(() -> states.size() == 3);
		assertEquals("the list stays at the row in view", 1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
		list.scrollBy(0, 2000);
		waitUntil(() -> states.contains(State.NoMoreData));
		assertEquals(Arrays.asList(State.Loading, State.Ready, State.Ready, State.NoMoreData), states);
		assertTrue(texts(top()).contains("Story four"));

		// The list end reached again asks for nothing more.
		list.getScroll().execute(null);
		settle();
		assertEquals(4, states.size());
	}

	/** The share item (hidden while the page's item has no Url, or its page failed) hands the chosen app "Title - Url". */
	@Test
	public void shareSendsTitleAndUrlOfThePage() throws Exception {
		startApp();
		ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chat).exported = true;
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chat, IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
		assertFalse(menu().findItem(R.id.share).isVisible());

		open("About the cup");
		Menu menu = menu();
		MenuItem share = menu.findItem(R.id.share);
		assertTrue(share.isVisible());
		menu.performIdentifierAction(R.id.share, 0);
		share.getSubMenu().performIdentifierAction(share.getSubMenu().getItem(0).getItemId(), 0);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(chat, sent.getComponent());
		assertEquals("About the cup - http://127.0.0.1:8089/page.html", sent.getStringExtra(Intent.EXTRA_TEXT));

		// Over a failed page's error screen nothing of the page before is offered.
		failWithServerStopped("News");
		assertFalse(menu().findItem(R.id.share).isVisible());
	}

	/** The filter item (hidden on pages without a "filter" section) opens FilterActivity; a choice replaces the page and closes it. */
	@Test
	public void filterChoiceReplacesThePageOnPhones() {
		startApp();
		int pages = ((ViewGroup) activity.findViewById(R.id.container)).getChildCount();
		assertFalse(menu().findItem(R.id.filter).isVisible());
		open("Schedule");
		menu().performIdentifierAction(R.id.filter, 0);
		Activity filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		waitUntil(() -> texts(filter.getWindow().getDecorView()).contains("Group A matches"));
		assertFalse(filter.isFinishing());

		tap(filter, "Group A matches");
		waitUntil(() -> filter.isFinishing() && !texts(top()).contains("West"));
		assertTrue(texts(top()).contains("North"));

		// The choice took the schedule's place: Back shows Home, with nothing left over it.
		activity.onBackPressed();
		waitUntil(() -> ((ViewGroup) activity.findViewById(R.id.container)).getChildCount() == pages);
		assertTrue(texts(top()).contains("Tickets on sale"));
	}

	/** Rules takes the page's place (Home's too); over News over Rules it leaves one Rules page, and Back then leaves the app. */
	@Test
	public void pageTakingThePlaceOfItsOwnContextLeavesOne() {
		startApp();
		for (String title : new String[] { "Rules", "News", "Rules" }) {
			tap(activity, title);
			waitUntil(() -> true);
		}
		assertTrue(find(top(), WebView.class) != null);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** On tablets, the choices open in FilterDialogFragment, which a choice dismisses. */
	@Test
	@Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
	public void filterChoiceReplacesThePageOnTablets() {
		startApp();
		open("Schedule");
		menu().performIdentifierAction(R.id.filter, 0);
		waitUntil(() -> activity.getFragmentManager().findFragmentByTag("FilterDialogFragment") != null);
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("FilterDialogFragment");
		tap(dialog.getDialog().getWindow().getDecorView(), "Group A matches");
		waitUntil(() -> activity.getFragmentManager().findFragmentByTag("FilterDialogFragment") == null && !texts(top()).contains("West"));
	}

	/** The gallery opens at the current photo and pages; a pinch zoom on a photo locks paging. */
	@Test
	public void galleryStartsAtTheCurrentPhotoAndZoomLocksPaging() {
		startApp();
		open("Photos");
		BindablePhotoGallery gallery = find(top(), BindablePhotoGallery.class);
		assertEquals(1, gallery.getCurrentItem());
		swipe(gallery, 300, 20);
		assertEquals(2, gallery.getCurrentItem());

		pinch(gallery);
		swipe(gallery, 20, 300);
		assertEquals(2, gallery.getCurrentItem());
	}

	/** The states the context's stream gives from now on, starting with the one it holds. */
	private static List<State> states(String context) {
		List<State> states = new ArrayList<State>();
		App.getInstance().getService(ITDMFObservableFactory.class).observableFor(context)
				.subscribe(Observers.fromAction((TDMFData data) -> states.add(data.getState())));
		return states;
	}

	/** Serves a copy of the feeds in which the server has changed a title; restoreContent() puts the feeds back. */
	private static void serveChanged(String title, String changedTitle) throws IOException {
		Path feeds = Paths.get("stubs/feeds"), changed = Files.createTempDirectory("feeds");
		try (Stream<Path> files = Files.walk(feeds)) {
			for (Path file : (Iterable<Path>) files::iterator)
				if (!file.equals(feeds))
					Files.copy(file, changed.resolve(feeds.relativize(file).toString()));
		}
		for (String name : new String[] { "page1.json", "thirdrail.json", "standings.json" }) {
			Path file = changed.resolve(name);
			String feed = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
			Files.write(file, feed.replace('"' + title + '"', '"' + changedTitle + '"').getBytes(StandardCharsets.UTF_8));
		}
		serveSlowly(changed.toFile(), 0);
	}

	/** Taps the menu row while the content server is stopped (the connection refused at once), waits for the error screen, then starts the server again. */
	private void failWithServerStopped(String title) throws Exception {
		content.stop();
		try {
			tap(activity, title);
			waitUntil(() -> errorMessage() != null);
		} finally {
			content = (ContentServer) new ContentServer().start(ContentServer.PORT);
		}
	}

	private String errorMessage() {
		View error = activity.findViewById(R.id.error_message);
		return error == null ? null : ((TextView) error).getText().toString();
	}

	/** Whether the action bar's indeterminate progress shows. */
	private boolean progressShown() {
		View progress = activity.getWindow().getDecorView().findViewById(Resources.getSystem().getIdentifier("progress_circular", "id", "android"));
		return progress != null && progress.getVisibility() == View.VISIBLE;
	}

	/** The options menu as the action bar holds it. */
	private Menu menu() {
		settle();
		return find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu();
	}

	/** Taps the menu row of the item with this title, then waits for its page on top of the others. */
	private void open(String title) {
		int pages = ((ViewGroup) activity.findViewById(R.id.container)).getChildCount();
		tap(activity, title);
		waitUntil(() -> ((ViewGroup) activity.findViewById(R.id.container)).getChildCount() > pages && !texts(top()).isEmpty()
				|| top() != null && find(top(), WebView.class) != null);
		settle();
	}

	private static void tap(Activity activity, String title) {
		tap(activity.getWindow().getDecorView(), title);
	}

	/** Taps the row of the item with this title in the first list under the view. */
	private static void tap(View root, String title) {
		ListView list = find(root, ListView.class);
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof Item && title.equals(((Item) list.getItemAtPosition(i)).Title)) {
				list.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError("no row " + title);
	}

	/** The page on top of the main container (pages are added over each other). */
	private View top() {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
		return container.getChildAt(container.getChildCount() - 1);
	}

	/** Pulls the page down with a finger; the host runs no view animations, so the spinner's settling one is ended here. */
	private static SwipeRefreshLayout pull(View page) throws Exception {
		SwipeRefreshLayout layout = find(page, SwipeRefreshLayout.class);
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 100, 10));
		for (int y = 40; y <= 600; y += 40)
			layout.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 100, y));
		layout.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, 100, 600));
		Field settled = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
		settled.setAccessible(true);
		((Animation.AnimationListener) settled.get(layout)).onAnimationEnd(null);
		return layout;
	}

	/** A horizontal swipe from x to x; the pager's scroll is then run to its end. */
	private static void swipe(BindablePhotoGallery gallery, int from, int to) {
		long t = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, from, 200));
		for (int i = 1; i <= 10; i++)
			gallery.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 200));
		gallery.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, to, 200));
		settle();
		gallery.computeScroll();
	}

	/** Two fingers spread apart over the middle of the view. */
	private static void pinch(View view) {
		long t = SystemClock.uptimeMillis();
		int shift = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 60, 200));
		view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | shift, 60, 200, 260, 200));
		for (int d = 10; d <= 60; d += 10)
			view.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 60 - d, 200, 260 + d, 200));
		view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | shift, 0, 200, 320, 200));
		view.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, 0, 200));
	}

	/** A touch event with one pointer per x, y pair. */
	private static MotionEvent event(long down, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Lets a second of the main looper's time pass (animation frames, menus). */
	private static void settle() {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
