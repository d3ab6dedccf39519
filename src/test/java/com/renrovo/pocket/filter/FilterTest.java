package com.renrovo.pocket.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.IScheduler;
import com.renrovo.reactive.ReplaySubject;
import com.renrovo.reactive.Subject;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.Section;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.TDMFMessage;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashMap;
import java.util.Map;

/** J11: the filter item shows only on pages with filter choices, and opens them. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Test
    public void filterItemFollowsThePageAndPresentsTheChoices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Map<String, ReplaySubject<TDMFData>> streams = new HashMap<String, ReplaySubject<TDMFData>>();
        streams.put("Schedule", new ReplaySubject<TDMFData>());
        streams.put("Editorial", new ReplaySubject<TDMFData>());
        ITDMFObservableFactory factory = new ITDMFObservableFactory() {
            public IObservable<TDMFData> observableFor(String context) { return streams.get(context); }
        };
        IScheduler now = new IScheduler() { public void schedule(Runnable r) { r.run(); } };
        FilterMenuItemHandler handler = new FilterMenuItemHandler(new SmartphoneFilterPresenter(activity));
        RoboMenuItem menuItem = new RoboMenuItem();
        handler.setMenuItem(menuItem);
        Subject<String> contexts = new Subject<String>();
        new FilterObserver(contexts, factory, now, activity, handler);

        Section filter = new Section();
        filter.ID = "filter";
        filter.Items = new Item[]{new Item()};
        TDMFMessage schedule = new TDMFMessage();
        schedule.Sections = new Section[]{filter};
        streams.get("Schedule").onNext(new TDMFData(TDMFData.State.Ready, schedule));
        streams.get("Editorial").onNext(new TDMFData(TDMFData.State.Ready, new TDMFMessage()));

        contexts.onNext("Schedule");
        handler.updateMenu();
        assertTrue(menuItem.isVisible());
        handler.onMenuItemClick();
        assertEquals(FilterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        contexts.onNext("Editorial");
        handler.updateMenu();
        assertFalse(menuItem.isVisible());
    }
}
