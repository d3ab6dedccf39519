/*
 * Drives MainActivity under Robolectric through its side menu, deep links and web pages, and
 * checks what each screen shows by reading text from the view tree. Pages stack in the main
 * container, so top() takes its last child. open() records the child count before tapping a menu
 * row, so it waits for a new page rather than matching text left on the old one. Each test starts
 * from startApp() or from an intent built by link(), and tests that call serveSlowly() undo it in
 * a finally block.
 */
package com.renrovo.pocket.jobs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovo.pocket.R;
import com.renrovo.pocket.interactive.MainActivity;
import com.renrovo.tdmf.Item;

import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationJobsTest extends JobTest {

	@Before
	public void utc() {
		// Joda's default zone is set to UTC before every test, so the dates and times asserted
		// below, such as 8:00 PM or 5:00 PM, come out the same on any machine.
		DateTimeZone.setDefault(DateTimeZone.UTC);
	}

	/** Home shows one row per projected section, each through its container layout. */
	@Test
	@Config(qualifiers = "w360dp-h1800dp")
	public void homeShowsEverySection() {
		// The 1800dp height leaves room for every section at once, so rows far down the home list
		// are laid out and their texts reach texts().
		startApp();
		// Medal table is awaited as the sign that home has finished laying out; the texts are then
		// read once and every expected label looked up in that one list.
		waitUntil(() -> texts(top()).contains("Medal table"));
		List<String> home = texts(top());
		for (String text : new String[] { "Promo", "Tickets on sale", "Navigation", "Schedule", "Opening night recap",
				"More stories", "Ten players to watch", "Fan zone guide", "Stadium tour", "Final kick-off", "10/07/2030", "8:00 PM", "Today",
				"Kick-off of the final moved to 20:00", "LIVE", "North" })
			assertTrue(text + " in " + home, home.contains(text));
	}

	/** The drawer shows the menu; a row tap closes it and opens the item; loading, error and content states. */
	@Test
	public void menuRowClosesDrawerAndOpensItem() throws Exception {
		// Feeds are served with a delay of 500, so the progress view can still be seen after the
		// tap, before the content arrives.
		serveSlowly(new File("stubs/feeds"), 500);
		try {
			startApp();
			DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
			ListView menu = (ListView) activity.findViewById(R.id.menu_list);
			shadowOf(activity).clickMenuItem(android.R.id.home);
			settle();
			assertTrue(drawer.isDrawerOpen(menu));
			// Position 0 is a category heading rather than an Item, so clicking it must leave the
			// drawer open.
			menu.performItemClick(null, 0, 0);
			settle();
			assertTrue("a category row opens nothing", drawer.isDrawerOpen(menu));
			tap("Schedule");
			waitUntil(() -> true);
			// The progress and error views are found by index (3 and 2) among the children of the
			// drawer's first child, so reordering that layout breaks these lookups.
			View progress = ((ViewGroup) drawer.getChildAt(0)).getChildAt(3), error = ((ViewGroup) drawer.getChildAt(0)).getChildAt(2);
			// This is checked before settle(), while the delayed feed is still on its way.
			assertEquals(View.VISIBLE, progress.getVisibility());
			settle();
			// The drawer counts as shut only after settle() has drawn the frames of its slide.
			assertFalse(drawer.isDrawerOpen(menu));
			waitUntil(() -> texts(top()).contains("Opening ceremony") && progress.getVisibility() == View.GONE);
			// Once the content is shown and the progress view is gone, the error view must stay
			// hidden; the next item then reuses the same view for its failure text.
			assertEquals(View.GONE, error.getVisibility());
			tap("Events today");
			waitUntil(() -> error.getVisibility() == View.VISIBLE);
			assertEquals("This page could not be loaded.", ((TextView) error).getText().toString());
		} finally {
			// Runs even when an assertion fails, so the feeds changed by serveSlowly are put back
			// for the tests that follow.
			restoreContent();
		}
	}

	/** Each content screen lays out its rows (layouts by selector and context, dates, times, scores, winners in bold). */
	@Test
	public void contentScreensLayOutTheirRows() {
		startApp();
		// Each open() waits for a new page that holds the given text, then returns every text on
		// it in view-tree order, so the exact lists below also fix the row order.
		List<String> news = open("News", "Referees named for the final");
		assertTrue(news.containsAll(List.of("Hosts win the opener", "2-1 in front of 60,000", "6/12", "›")));
		List<String> schedule = open("Schedule", "Opening ceremony");
		assertEquals(List.of("Sunday, June 12", "5:00 PM", "Opening ceremony", "Stadium", "7:00 PM", "North", "South",
				"Monday, June 13", "11:30 PM", "East", "West"), schedule);
		List<String> results = open("Results", "Road race");
		assertTrue(results.containsAll(List.of("2", "-", "1", "0", "3", "Winner: A. Rider", "Final", "4:12:08")));
		// bold() searches the top page, here Results: North and West are the winners shown in
		// bold, and 3 is the bold winning score while 0 is not.
		assertTrue(bold("North") && !bold("South") && !bold("East") && bold("West") && bold("3") && !bold("0"));
		assertTrue(open("Standings", "P W D L Pts").containsAll(List.of("P W D L Pts", "1", "North", "3", "2", "South")));
		assertEquals(List.of("Group A", "7:00 PM", "North", "South", "Group A draw", "Group B", "Group B preview"), open("Groups", "Group B preview"));
		assertEquals(List.of("6:45 PM", "Final: line-ups announced", "10:00 AM", "Tickets for the final"), open("Latest", "Tickets for the final"));
		assertTrue(open("Medal table", "South").containsAll(List.of("North", "3", "4", "South", "5")));
	}

	/** On a tablet, paired rows take the height of their content, so the rows after the first show too. */
	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
	public void tabletListShowsRowsAfterTheFirst() {
		startApp();
		// Rows are paired on the tablet, so these later stories are found only if each pair takes
		// its content's height rather than filling the screen.
		assertTrue(open("News", "Hosts win the opener").containsAll(List.of("Training in pictures", "South's new captain")));
	}

	/** The web page loads; its http(s) link goes to the browser, its custom-scheme link (live blog) runs its item. */
	@Test
	public void webLinksLeaveOrRunItems() throws Exception {
		// The first href in the stub page is taken as the external link and the second as the
		// custom-scheme one, so the test depends on their order in that file.
		Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(Paths.get("stubs/feeds/page.html")), "UTF-8"));
		assertTrue(links.find());
		String external = links.group(1);
		assertTrue(links.find());
		String inApp = links.group(1);
		startApp();
		open("About the cup", null);
		WebView page = webView();
		// The load is awaited through the shadow's last loaded URL, because the page has no views
		// whose text could be read.
		waitUntil(() -> "http://127.0.0.1:8089/page.html".equals(shadowOf(page).getLastLoadedUrl()));
		// true means the app handled the URL itself; here it does so by starting an ACTION_VIEW
		// intent for the same address.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, external));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(external, browser.getDataString());

		open("Live blog", null);
		WebView blog = webView();
		WebViewClient client = shadowOf(blog).getWebViewClient();
		// In the live blog the same http link returns false, so the WebView loads it in place.
		assertFalse("http stays in the live blog", client.shouldOverrideUrlLoading(blog, external));
		assertTrue("a broken payload is only logged", client.shouldOverrideUrlLoading(blog, "pocketapp:%%%"));
		assertTrue("so is one that is not Base64", client.shouldOverrideUrlLoading(blog, "pocketapp:A"));
		// The in-app link opens the schedule inside the app: its page is awaited, and no outside
		// activity is started.
		assertTrue(client.shouldOverrideUrlLoading(blog, inApp));
		waitUntil(() -> texts(top()).contains("Opening ceremony"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** A custom-scheme link that starts the app runs its item once Home is ready (here an event list). */
	@Test
	public void linkOpensItsItem() {
		// setup() runs create, start and resume with the deep link as the launch intent, so home
		// and the linked item both come from one start.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				link("pocketapp", "Events", "http://127.0.0.1:8089/events.json", "isEventList")).setup();
		activity = controller.get();
		waitUntil(() -> texts(top()).contains("Team parade"));
		assertEquals(List.of("Sunday, June 12", "10:00 AM", "Fan zone opens", "City square", "3:30 PM", "Team parade", "Main street"), texts(top()));
		// The page count after the first link is the baseline that the ignored intents below must
		// leave unchanged.
		int pages = ((ViewGroup) activity.findViewById(R.id.container)).getChildCount();
		controller.newIntent(link("otherapp", "Schedule", "http://127.0.0.1:8089/schedule.json", "isSchedule"));
		Uri cut = link("pocketapp", "Schedule", "http://127.0.0.1:8089/schedule.json", "isSchedule").getData();
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(cut.toString().substring(0, 30))));
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(cut.toString().substring(0, 29))));
		waitUntil(() -> true);
		assertEquals("another scheme and a payload cut anywhere are ignored", pages, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
	}

	/**
	 * Builds a deep-link intent whose host part is the item JSON encoded as Base64 with no padding
	 * and no line breaks, so no '=' or newline ends up in the URI. The behavior becomes the only
	 * entry of Behaviors, and the title, url and behavior are put into the JSON without escaping.
	 */
	private static Intent link(String scheme, String title, String url, String behavior) {
		String item = "{\"ID\":\"link\",\"Title\":\"" + title + "\",\"Url\":\"" + url + "\",\"Behaviors\":[\"" + behavior + "\"]}";
		return new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://" + Base64.encodeToString(item.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP)));
	}

	/** A phone stays portrait except in the photo gallery. */
	@Test
	public void phoneIsPortraitExceptInGallery() {
		startApp();
		// The default test device is a phone, so the activity asks for portrait until the gallery
		// lets the orientation go free, and News asks for portrait again.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		open("Photos", "Warm-up");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		open("News", "Referees named for the final");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	/** The view of the page on top of the main container (pages are added over each other). */
	private View top() {
		// getChildAt returns null for index -1, so on an empty container top() gives null.
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
		return container.getChildAt(container.getChildCount() - 1);
	}

	/** Taps the menu row of the config item with this title. */
	private void tap(String title) {
		ListView menu = (ListView) activity.findViewById(R.id.menu_list);
		// Every row whose Item title matches is clicked, and rows that are not Items, such as
		// category headings, are skipped. An unknown title clicks nothing, so it fails only later,
		// when the wait times out.
		for (int i = 0; i < menu.getCount(); i++)
			if (menu.getItemAtPosition(i) instanceof Item && ((Item) menu.getItemAtPosition(i)).Title.equals(title))
				menu.performItemClick(null, i, 0);
	}

	/** Taps the menu row and waits for the new page (and the text, when given); returns its texts. */
	private List<String> open(String title, String text) {
		// The count is taken before the tap, so a page already on screen that holds the same text
		// cannot end the wait early.
		int pages = ((ViewGroup) activity.findViewById(R.id.container)).getChildCount();
		tap(title);
		waitUntil(() -> ((ViewGroup) activity.findViewById(R.id.container)).getChildCount() > pages
				&& (text == null || texts(top()).contains(text)));
		return texts(top());
	}

	/** Whether the text view with this text on the top page is bold. */
	private boolean bold(String text) {
		return bold(top(), text);
	}

	/**
	 * Searches depth first. At a text view whose text matches, only the first StyleSpan over the
	 * text is checked, and a text without spans counts as not bold. A match that is not bold does
	 * not stop the search, so a later view with the same text in bold still gives true.
	 */
	private static boolean bold(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			CharSequence value = ((TextView) view).getText();
			StyleSpan[] spans = value instanceof Spanned ? ((Spanned) value).getSpans(0, value.length(), StyleSpan.class) : new StyleSpan[0];
			return spans.length > 0 && spans[0].getStyle() == Typeface.BOLD;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (bold(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/**
	 * Returns the first direct child of the top page that is a WebView; the top page must be a
	 * ViewGroup for the cast to hold.
	 */
	private WebView webView() {
		ViewGroup page = (ViewGroup) top();
		for (int i = 0; ; i++)
			if (page.getChildAt(i) instanceof WebView)
				return (WebView) page.getChildAt(i);
	}

	/** Lets the drawer finish sliding: frames are drawn while the clock advances. */
	private void settle() {
		// DrawerLayout moves its drawer in computeScroll, which runs while the view tree draws.
		// The clock is therefore advanced 20 ms at a time with a frame drawn after each step: 40
		// steps give the slide 800 ms.
		Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.getWindow().getDecorView().draw(new Canvas(bitmap));
		}
	}
}
