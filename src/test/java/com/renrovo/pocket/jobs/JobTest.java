package com.renrovo.pocket.jobs;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovo.pocket.interactive.MainActivity;
import com.renrovo.pocket.interactive.RefreshableFragment;
import com.renrovo.stubs.ContentServer;
import com.renrovo.stubs.LoginServer;
import com.renrovo.stubs.PushServer;
import com.renrovo.stubs.SubscriptionServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-ins of stubs/ on the ports the settings name, and MainActivity
 * started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	protected static ContentServer content;
	protected static LoginServer login;
	protected static SubscriptionServer subscription;
	protected static PushServer push;

	protected MainActivity activity;
	private ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startServers() throws Exception {
		content = (ContentServer) new ContentServer().start(ContentServer.PORT);
		login = (LoginServer) new LoginServer().start(LoginServer.PORT);
		subscription = (SubscriptionServer) new SubscriptionServer("popup-token", "popup-password").start(SubscriptionServer.PORT);
		push = (PushServer) new PushServer().start(PushServer.PORT);
	}

	@AfterClass
	public static void stopServers() {
		content.stop();
		login.stop();
		subscription.stop();
		push.stop();
	}

	/** Starts MainActivity and waits until the home screen shows its rows. */
	protected MainActivity startApp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		waitUntil(() -> !texts(activity.findViewById(com.renrovo.pocket.R.id.container)).isEmpty()
				&& activity.getActionBar().isShowing());
		return activity;
	}

	/**
	 * A fresh process per test, as the host keeps static state from test to test: no local receivers
	 * of earlier tests' activities, RefreshableFragment's shared receiver flags clear.
	 */
	@Before
	public void freshProcess() throws Exception {
		reset(LocalBroadcastManager.class, "mInstance", null);
		reset(RefreshableFragment.class, "isAlreadyRegistered", false);
		reset(RefreshableFragment.class, "isAlreadyCalled", false);
	}

	private static void reset(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Ends the started activity, so its pages release what they share (RefreshableFragment's receiver). */
	@After
	public void finishApp() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/** Replaces the content stand-in by one that serves root after the delay; restoreContent() puts it back. */
	protected static void serveSlowly(File root, final long delay) throws IOException {
		content.stop();
		content = (ContentServer) new ContentServer(root) {
			@Override
			protected void serve(HttpExchange exchange) throws IOException {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					return;
				}
				super.serve(exchange);
			}
		}.start(ContentServer.PORT);
	}

	protected static void restoreContent() throws IOException {
		content.stop();
		content = (ContentServer) new ContentServer().start(ContentServer.PORT);
	}

	/** Runs the main looper, letting background work arrive, until the condition holds (10 s at most). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("condition not reached in time", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The texts of the visible text views under the view. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view != null && view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0)
				texts.add(((TextView) view).getText().toString());
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}
}
