package com.renrovo.pocket.jobs;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrovo.pocket.R;
import com.renrovo.pocket.interactive.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartJobsTest extends JobTest {

	/** The launcher start loads the config, opens Home with its title and shows the bar. */
	@Test
	public void startShowsHome() {
		startApp();
		assertTrue(activity.getActionBar().isShowing());
		assertEquals("Pocket Cup", ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.customactionbartitle)).getText().toString());
		assertTrue(texts(activity.findViewById(R.id.container)).contains("Tickets on sale"));
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.right_panel)).getChildCount());
	}

	/** On a tablet, the right panel gets the third rail and the live blog; tablets are not held in portrait. */
	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
	public void tabletStartOpensSidePanes() {
		startApp();
		ViewGroup panel = (ViewGroup) activity.findViewById(R.id.right_panel);
		waitUntil(() -> texts(panel).contains("Final: line-ups announced") && panel.getChildCount() == 2);
		WebView blog = (WebView) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
		waitUntil(() -> "http://127.0.0.1:8089/page.html?live=1".equals(shadowOf(blog).getLastLoadedUrl()));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
	}

	/** A config that fails (after the splash is up) shows the splash error label; Home never opens. */
	@Test
	public void failedConfigShowsSplashError() throws Exception {
		serveSlowly(new File("stubs/feeds/missing"), 1000);
		try {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			View label = activity.findViewById(R.id.generic_error_label);
			waitUntil(() -> label.getVisibility() == View.VISIBLE);
			assertFalse(activity.getActionBar().isShowing());
		} finally {
			restoreContent();
		}
	}
}
