/*
 * Each test starts the app, taps a side-menu row with open(), which clicks the first matching Item
 * and drains the main looper once, and then checks what left the activity. That is the next
 * started activity or chooser, broadcasts to the Diva player, notifications, or what the shared
 * login, push and subscription stubs received. Activities started for a result are built on their
 * own, and their results are handed back by hand with receiveResult. getNextStartedActivity takes
 * intents off a queue, so each check reads the intent caused by the step just before it.
 * recordTrackers() swaps each page tracker for a recording wrapper that counts tracking calls.
 */
package com.renrovo.pocket.jobs;

import android.app.Fragment;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cl.tvn.copaamerica.auth.ui.LoginActivity;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renrovo.cbc.subscriptions.popup.core.Utils;
import com.renrovo.cbc.subscriptions.popup.model.ServiceResponse;
import com.renrovo.cbc.subscriptions.popup.ui.PopupActivity;
import com.renrovo.diva.bridge.Bridge;
import com.renrovo.diva.bridge.StartingConfiguration;
import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.intents.TDMFIntent;
import com.renrovo.pocket.interactive.AuthActivity;
import com.renrovo.pocket.interactive.ContactUsActivity;
import com.renrovo.pocket.interactive.MainActivity;
import com.renrovo.pocket.interactive.SettingsActivity;
import com.renrovo.pocket.interactive.SettingsFragment;
import com.renrovo.pocket.io.SettingsManager;
import com.renrovo.pocket.preferences.NotificationPreference;
import com.renrovo.pocket.push.PushReceiver;
import com.renrovo.stubs.PushServer;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.TrackingExtension;
import com.renrovo.tdmf.tracking.ITracking;
import com.renrovo.tdmf.tracking.TrackingHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs that leave the screen for other apps or services: item actions, login, settings, pushes, ads, tracking, popup. */
public class ServiceJobsTest extends JobTest {

	/** Each side-menu action hands its intent or broadcast on; a premium item asks for the login first. */
	@Test
	public void itemActionsStartTheirIntents() {
		startApp();
		// Each action is started through a chooser, so chosen() takes the chooser off the queue
		// and returns the intent it wraps.
		open("Final: add to calendar");
		Intent insert = chosen();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
		assertEquals("Final: add to calendar", insert.getStringExtra(CalendarContract.Events.TITLE));
		// The begin time is compared as the exact millisecond value the item carries; 0 would mean
		// the extra is missing.
		assertEquals(1468180800000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		open("Trailer");
		assertEquals("http://127.0.0.1:8089/page.html?video=trailer", chosen().getDataString());
		open("Official site");
		assertEquals(Intent.ACTION_VIEW, chosen().getAction());
		open("Contact us");
		Intent mail = chosen();
		assertEquals("mailto:feedback@example.com", mail.getDataString());
		assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		open("Companion app");
		assertEquals("pocketcompanion://open", chosen().getDataString());
		open("Highlights");
		// divaVideos() lists every player broadcast sent so far in this test, not only the newest.
		assertEquals(Arrays.asList("highlights"), divaVideos());
		open("Full match replay");
		// The premium replay starts AuthActivity instead of playing, so the list of videos stays
		// at the one highlight.
		assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Arrays.asList("highlights"), divaVideos());
	}

	/** No app for the intent gives the warning toast instead. */
	@Test
	public void missingAppGivesAWarning() {
		startApp();
		// With checkActivities on, an intent that no registered activity resolves throws
		// ActivityNotFoundException from startActivity, and the app turns that into the warning
		// toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		open("Companion app");
		assertEquals(activity.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
	}

	/** A premium item opens the login; once the login service grants access the item runs again and plays. */
	@Test
	public void premiumItemPlaysAfterLogin() {
		startApp();
		open("Full match replay");
		// AuthActivity is built from the intent MainActivity queued, and on setup it starts the
		// login form for a result.
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		Intent loginIntent = shadowOf(auth).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		// The login stub is set to accept and to return a premium user; the finally block turns
		// acceptance off again even when a step fails.
		login.setAnswerSuccess(true);
		login.setUser("12345678-9", "premium");
		try {
			final LoginActivity form = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
			((EditText) form.findViewById(cl.tvn.copaamerica.auth.R.id.login_username)).setText("12.345.678-9");
			((EditText) form.findViewById(cl.tvn.copaamerica.auth.R.id.login_password)).setText("secret");
			form.findViewById(cl.tvn.copaamerica.auth.R.id.login_signin_button).performClick();
			// The form finishes once the stub has answered, and only then does it hold a result
			// code and intent.
			waitUntil(form::isFinishing);
			// Activities built on their own are not linked by Robolectric, so the form's result is
			// delivered to AuthActivity by hand, and that result lets the item run again.
			shadowOf(auth).receiveResult(loginIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		} finally {
			login.setAnswerSuccess(false);
		}
		// Only the replay was broadcast in this test, so the list holds that single video.
		assertEquals(Arrays.asList("replay"), divaVideos());
	}

	/** The settings page shows the version, shares the app, mails us and leads to the notifications. */
	@Test
	public void settingsPageEntries() {
		startApp();
		open("Settings");
		// page() is the fragment in the main container; the settings fragment replaces the
		// previous page after the tap.
		waitUntil(() -> page() instanceof SettingsFragment);
		PreferenceScreen settings = ((SettingsFragment) page()).getPreferenceScreen();
		assertEquals("1.0.3 (4)", settings.getPreference(0).getSummary());
		// Positions 1, 2 and 3 are share, mail and notifications, and position 0 is the version
		// entry checked above.
		settings.onItemClick(null, null, 1, 0);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals("Try Pocket: market://details?id=" + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
		settings.onItemClick(null, null, 2, 0);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(new String[] {"feedback@pocket.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Pocket feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The mail body starts with a fixed header block, followed by the app name and version,
		// each on its own line.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("####\nApp Name: Pocket\nVersion: 1.0.3 (4)\n"));
		settings.onItemClick(null, null, 3, 0);
		assertEquals(activity.getString(R.string.push_intent), shadowOf(activity).getNextStartedActivity().getAction());
	}

	/** The notifications entry lists one switch per topic; turning one on or off adds or drops it at the push server. */
	@Test
	public void pushTopicSwitches() {
		startApp();
		// Waits until this static check holds, before the stored registration id is read.
		waitUntil(NotificationPreference::getPreference);
		// Falls back to an empty string when no registration id has been stored.
		final String target = new SettingsManager(activity).getValue("push_registration_id", "");
		open("Notifications");
		Intent pushIntent = shadowOf(activity).getNextStartedActivity();
		// The push intent names only an action, so the package manager is asked which activity it
		// resolves to.
		assertEquals(SettingsActivity.class.getName(), activity.getPackageManager().resolveActivity(pushIntent, 0).activityInfo.name);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, pushIntent).setup().get();
		PreferenceScreen topics = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content)).getPreferenceScreen();
		assertEquals(3, topics.getPreferenceCount());
		assertEquals("medals", topics.getPreference(0).getKey());
		assertFalse(((SwitchPreference) topics.getPreference(0)).isChecked());
		assertTrue(((SwitchPreference) topics.getPreference(1)).isChecked());
		// Position 0 (medals) is switched on and position 1 is switched off. Compared with the
		// first-start set all_en, news, results, the expected set all_en, medals, results shows
		// that position 1 is news.
		topics.onItemClick(null, null, 0, 0);
		topics.onItemClick(null, null, 1, 0);
		// A TreeSet compares equal to any Set with the same members, so the order the server keeps
		// topics in does not matter.
		waitUntil(() -> push.topicsFor(target).equals(new TreeSet<String>(Arrays.asList("all_en", "medals", "results"))));
	}

	/** The first start stores the registration id, clears the server's topics and adds the enabled ones; later starts leave them. */
	@Test
	public void pushRegistrationRunsOnce() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		// Registering first gives the target id before the app starts, so a stale topic can be put
		// on the server ahead of time; the app's stored id must then match it.
		String target = GoogleCloudMessaging.getInstance(app).register(app.getString(R.string.push_notifications_sender_id));
		addTopic(target, "stale");
		startApp();
		waitUntil(NotificationPreference::getPreference);
		assertEquals(target, new SettingsManager(app).getValue("push_registration_id", ""));
		// The stale topic is gone and only the enabled topics plus all_en remain, which shows the
		// first start cleared the server before adding.
		assertEquals(new TreeSet<String>(Arrays.asList("all_en", "news", "results")), push.topicsFor(target));
		// The stale topic is added again before a second start; if registration ran again, it
		// would be cleared.
		addTopic(target, "stale");
		startApp();
		assertTrue(push.topicsFor(target).contains("stale"));
	}

	/** A received push becomes notification 1001; tapping it opens the app. A broadcast without payload shows nothing. */
	@Test
	public void receivedPushNotifies() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		app.sendBroadcast(new Intent(PushReceiver.PUSH_RECEIVE_ACTION));
		// Idling the looper delivers the broadcast; with no payload extra, no notification may be
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(notifications).getNotification(PushReceiver.PUSH_NOTIFICATION_ID));
		app.sendBroadcast(new Intent(PushReceiver.PUSH_RECEIVE_ACTION).putExtra("payload", "Goal in the final"));
		waitUntil(() -> shadowOf(notifications).getNotification(PushReceiver.PUSH_NOTIFICATION_ID) != null);
		Notification notification = shadowOf(notifications).getNotification(PushReceiver.PUSH_NOTIFICATION_ID);
		assertEquals("Goal in the final", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
		// Sending the PendingIntent makes the shadow application record the activity it starts.
		notification.contentIntent.send();
		assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** News carries a DFP banner (content moved up by ad_height) and an interstitial shown on every third visit. */
	@Test
	public void advertisingBannerAndCappedInterstitial() {
		startApp();
		final ViewGroup banner = (ViewGroup) activity.findViewById(R.id.advertising);
		View content = activity.findViewById(R.id.viewFlipper);
		List<Boolean> interstitials = new ArrayList<Boolean>();
		// Four rounds of News then Schedule. Each News visit must show the banner and push the
		// content up by ad_height, and each Schedule visit must hide it again and set the margin
		// back to 0.
		for (int visit = 0; visit < 4; visit++) {
			open("News");
			waitUntil(() -> banner.getVisibility() == View.VISIBLE);
			assertTrue(((ViewGroup) banner.getChildAt(0)).getChildAt(0) instanceof PublisherAdView);
			assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.ad_height), ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).bottomMargin);
			Intent started = shadowOf(activity).getNextStartedActivity();
			// getNextStartedActivity gives null when nothing was started, which counts as no
			// interstitial for that visit.
			interstitials.add(started != null && started.getComponent().getClassName().equals("com.google.android.gms.ads.AdActivity"));
			open("Schedule");
			waitUntil(() -> banner.getVisibility() == View.GONE);
			assertEquals(0, ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).bottomMargin);
		}
		// The interstitial is shown on visits 1 and 4, that is on the first visit and again three
		// visits later.
		assertEquals(Arrays.asList(true, false, false, true), interstitials);
	}

	/** Every tracker listed by a page gets its tracking once per visit, and all start and stop with the activity. */
	@Test
	public void trackersGetEachPageOnce() {
		startApp();
		// The wrappers go in after startApp(), so tracking sent while home opened is not recorded.
		final List<String> calls = recordTrackers();
		final View banner = activity.findViewById(R.id.advertising);
		for (String page : new String[] {"News", "Schedule", "News"}) {
			open(page);
			// The banner's visibility is the sign that the page has switched: shown on News and
			// hidden on Schedule.
			waitUntil(() -> banner.getVisibility() == (page.equals("News") ? View.VISIBLE : View.GONE));
		}
		List<String> visit = Arrays.asList("GoogleAnalytics pageView", "Omniture pageView", "Comscore pageView", "flurry editorial_view");
		List<String> expected = new ArrayList<String>(visit);
		expected.addAll(visit);
		// The calls are the four-call visit twice and nothing for Schedule, in a fixed order of
		// trackers within each visit.
		assertEquals(expected, calls);
		calls.clear();
		// Pausing stops all four trackers and resuming starts them again. Their order within each
		// group is not fixed, so the first four and the next four calls are compared as sets.
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnResume(activity);
		assertEquals(new TreeSet<String>(Arrays.asList("GoogleAnalytics stop", "Omniture stop", "Comscore stop", "flurry stop")),
				new TreeSet<String>(calls.subList(0, 4)));
		assertEquals(new TreeSet<String>(Arrays.asList("GoogleAnalytics start", "Omniture start", "Comscore start", "flurry start")),
				new TreeSet<String>(calls.subList(4, 8)));
	}

	/**
	 * A page judges and tracks only the data of its own request: News opened again after a failed visit shows
	 * no error while it loads, and a second editorial page sends its own tracking, not News's.
	 */
	@Test
	public void pageJudgesAndTracksOnlyItsOwnData() throws Exception {
		startApp();
		// Feeds are pointed at a missing directory, so the first News load fails and shows the
		// error message.
		serveSlowly(new File("stubs/feeds/missing"), 0);
		try {
			open("News");
			waitUntil(() -> activity.findViewById(R.id.error_message) != null);
			// From here the feeds exist again but arrive after a delay of 500, so the second News
			// load is still running when the error view is checked.
			serveSlowly(new File("stubs/feeds"), 500);
			activity.onBackPressed();
			// Back leaves one back stack entry, after which the failed page is gone.
			waitUntil(() -> activity.getFragmentManager().getBackStackEntryCount() == 1);
			// Recording starts only now, so the failed visit's tracking is not counted.
			List<String> calls = recordTrackers();
			open("News");
			assertNull(activity.findViewById(R.id.error_message));
			// Four calls are one full News visit.
			waitUntil(() -> calls.size() >= 4);
			open("Team news");
			// The wait ends at eight calls or at the Team news call, so tracking repeated from
			// News would show up in the list and fail the comparison below.
			waitUntil(() -> calls.size() >= 8 || calls.contains("flurry teamnews_view"));
			assertEquals(Arrays.asList("GoogleAnalytics pageView", "Omniture pageView", "Comscore pageView", "flurry editorial_view",
					"flurry teamnews_view"), calls);
		} finally {
			restoreContent();
		}
	}

	/** Puts a recording wrapper around each page tracker; the calls come as "Type Action", "Type start" or "Type stop". */
	private static List<String> recordTrackers() {
		// The list is synchronized, so adds from other threads and the test's reads do not
		// interleave.
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		TrackingHandler trackers = App.getInstance().getService(TrackingHandler.class);
		for (final String type : new String[] {"GoogleAnalytics", "Omniture", "Comscore", "flurry"}) {
			// The current tracker is fetched before its type is registered again, so the wrapper
			// records the call and then passes it on to the original tracker.
			final ITracking tracker = trackers.trackingFor(type);
			trackers.registerTracking(type, new ITracking() {
				public void trackFor(TrackingExtension tracking) { calls.add(type + " " + tracking.Action); tracker.trackFor(tracking); }
				public void start() { calls.add(type + " start"); tracker.start(); }
				public void stop() { calls.add(type + " stop"); tracker.stop(); }
			});
		}
		// The same list object keeps filling up after it is returned, which is why callers wait on
		// its size.
		return calls;
	}

	/** The third Stories visit asks for a sign-up; a checked address is posted, and after success no more asking. */
	@Test
	public void signUpPopupAfterContentVisits() {
		startApp();
		// Each of the three rounds first checks that nothing has asked for the popup yet, then
		// visits Stories and leaves through Schedule; the popup request appears only after the
		// third Stories visit.
		for (int visit = 0; visit < 3; visit++) {
			assertNull(shadowOf(activity).getNextStartedActivityForResult());
			open("Stories");
			open("Schedule");
		}
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		final PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, asked.intent).setup().get();
		EditText email = (EditText) popup.findViewById(com.renrovo.cbc.subscriptions.popup.R.id.popup_email);
		// An address that fails the check only sets an error on the field; nothing reaches the
		// subscription stub.
		email.setText("not an address");
		popup.findViewById(com.renrovo.cbc.subscriptions.popup.R.id.popup_signmeup_button).performClick();
		assertEquals(popup.getString(com.renrovo.cbc.subscriptions.popup.R.string.cbcsub_error_invalid_user), String.valueOf(email.getError()));
		email.setText("fan@example.com");
		popup.findViewById(com.renrovo.cbc.subscriptions.popup.R.id.popup_signmeup_button).performClick();
		waitUntil(() -> popup.findViewById(com.renrovo.cbc.subscriptions.popup.R.id.popup_success).getVisibility() == View.VISIBLE);
		// After the valid address, the stub holds exactly that one subscriber.
		assertEquals(Collections.singleton("fan@example.com"), subscription.getSubscribers());
		popup.findViewById(com.renrovo.cbc.subscriptions.popup.R.id.popup_success_close_button).performClick();
		// The popup's result is handed back by hand, so MainActivity can record the sign-up.
		shadowOf(activity).receiveResult(asked.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		open("Stories");
		// A further Stories visit requests no popup.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	/** "no thanks" is stored as well. */
	@Test
	public void noThanksStopsThePopup() {
		startApp();
		// The popup is asked for directly through the local broadcast, without counting visits.
		App.getLocalBroadcastManagerInstance().sendBroadcast(TDMFIntent.getPopUpIntent());
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, asked.intent).setup().get();
		popup.findViewById(com.renrovo.cbc.subscriptions.popup.R.id.popup_button_nothanks).performClick();
		// No thanks gives a result with no intent, and the choice is still stored as
		// registrationok.
		shadowOf(activity).receiveResult(asked.intent, shadowOf(popup).getResultCode(), null);
		assertTrue(new SettingsManager(activity).getValue("registrationok", false));
	}

	/** An error answer without a body is a failed sign-up, not a crash. */
	@Test
	public void errorAnswerWithoutBodyFails() {
		// The connection answers 503, takes the request body into a byte buffer and keeps the
		// default error stream, which is null, so the error answer has no body.
		HttpURLConnection failed = new HttpURLConnection(null) {
			@Override public int getResponseCode() { return 503; }
			@Override public OutputStream getOutputStream() { return new ByteArrayOutputStream(); }
			@Override public void connect() {}
			@Override public void disconnect() {}
			@Override public boolean usingProxy() { return false; }
		};
		// serviceCall must turn that answer into an error response that carries the 503 code,
		// without throwing.
		ServiceResponse response = Utils.serviceCall(failed, "popup-token", "popup-password", "fan@example.com", null);
		assertTrue(response.isError);
		assertEquals(503, response.responseCode);
	}

	/** ContactUsActivity mails the configured address with the subject and the generated details. */
	@Test
	public void contactUsMails() {
		startApp();
		// ContactUsActivity starts the mail chooser during setup and is already finishing
		// afterwards.
		assertTrue(Robolectric.buildActivity(ContactUsActivity.class).setup().get().isFinishing());
		Intent mail = chosen();
		assertEquals("mailto:feedback@pocket.example", mail.getDataString());
		assertEquals("Pocket feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The generated details in the body include the push id label.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Push-ID< "));
	}

	/** Taps the side-menu row with this title. */
	private void open(String title) {
		// Only the first row whose Item title matches is clicked, then the main looper is drained
		// once. A row whose Item has no title never matches, and an unknown title fails the test
		// at once.
		ListView menu = (ListView) activity.findViewById(R.id.menu_list);
		for (int i = 0; i < menu.getCount(); i++)
			if (menu.getItemAtPosition(i) instanceof Item && title.equals(((Item) menu.getItemAtPosition(i)).Title)) {
				menu.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		fail("no menu row " + title);
	}

	/** The intent the chooser just started offers. */
	private Intent chosen() {
		// Fails unless the next started activity is a chooser, and returns the intent the chooser
		// wraps.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private Fragment page() {
		// Null until some page fragment is placed in the container.
		return activity.getFragmentManager().findFragmentById(R.id.container);
	}

	/** The videos of the Diva player broadcasts sent so far. */
	private static List<String> divaVideos() {
		List<String> videos = new ArrayList<String>();
		// Every broadcast sent so far is scanned; those with the Diva root action carry a
		// StartingConfiguration, whose video id is collected in sending order.
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (Bridge.INTENT_ACTION_ROOT.equals(broadcast.getAction()))
				videos.add(((StartingConfiguration) broadcast.getParcelableExtra("configuration")).getVideoID());
		return videos;
	}

	/** Adds a topic for the target at the push server, as another client of it would. */
	private static void addTopic(String target, String topic) throws IOException {
		// Posts an ADD operation for one topic straight to the push server's port and path, with
		// the target and topic put into the JSON without escaping, and requires a 200 answer.
		HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + PushServer.PORT + PushServer.PATH).openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(("{\"Target\":\"" + target + "\",\"Operation\":\"ADD\",\"Subscriptions\":[\"" + topic + "\"]}").getBytes(StandardCharsets.UTF_8));
		assertEquals(200, post.getResponseCode());
	}
}
