package com.renrovo.pocket.executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.executors.BlockChainExecutor;
import com.renrovo.tdmf.executors.ItemExecutorBase;
import com.renrovo.tdmf.interfaces.INavigationPresenter;
import com.renrovo.tdmf.interfaces.IWarningService;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** J8: the head closes the drawer; each intent executor takes only its behaviour, in chain order. */
@RunWith(RobolectricTestRunner.class)
public class ItemActionExecutorsTest {
    private Activity activity;
    private NavigationPresenterDecorator head;
    private boolean drawerOpen;
    private Item reachedEnd;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        INavigationPresenter drawer = new INavigationPresenter() {
            public void setNavigationPresent(boolean value) { drawerOpen = value; }
            public boolean isNavigationPresent() { return drawerOpen; }
            public void setNavigationAllowed(boolean value) { }
            public boolean isNavigationAllowed() { return true; }
        };
        IWarningService warn = new IWarningService() { public void warn(String title, String message) { } };
        ItemExecutorBase calendar = new AddToCalendarExecutor(activity, "calendar", "none", warn);
        ItemExecutorBase youtube = new YoutubeExecutor(activity, "play", "none", warn);
        ItemExecutorBase link = new ExternalLinkExecutor(activity, "open", "none", warn);
        ItemExecutorBase mail = new SendMailExecutor(activity, "send", "none", warn);
        head = new NavigationPresenterDecorator(new BlockChainExecutor(), drawer, activity.getFragmentManager());
        head.setNext(calendar);
        calendar.setNext(youtube);
        youtube.setNext(link);
        link.setNext(mail);
        mail.setNext(new ItemExecutorBase() {
            @Override protected boolean internalExecute(Item item, String context) { reachedEnd = item; return true; }
        });
    }

    private static Item item(String url, String... behaviours) {
        return new Item("1", "Final", "Subject", "", null, new DateTime(1000L), url, "", "", new String[0], behaviours, "", null, new HashMap<String, Object>());
    }

    private Intent started() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void linkClosesDrawerAndOpensBrowser() {
        drawerOpen = true;
        head.execute(item("http://127.0.0.1:8089/page.html", "isExternalLink"), "Home");
        assertFalse(drawerOpen);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8089/page.html", view.getDataString());
        assertNull(reachedEnd);
    }

    @Test
    public void calendarMailAndYoutubeBuildTheirIntents() {
        head.execute(item("", "addToCalendar"), "Home");
        Intent insert = started();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Final", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        head.execute(item("info@example.org", "isContactUs"), "isContactUs");
        Intent mail = started();
        assertEquals("mailto:info@example.org", mail.getDataString());
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        head.execute(item("http://127.0.0.1:8089/v", "isYoutubeVideo"), "Home");
        assertEquals("http://127.0.0.1:8089/v", started().getDataString());
        assertNull(reachedEnd);
    }

    @Test
    public void otherVideosPassOnUntouched() {
        Item video = item("http://127.0.0.1:8089/v", "isVideo", "hasDiva");
        head.execute(video, "Home");
        assertSame(video, reachedEnd);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
