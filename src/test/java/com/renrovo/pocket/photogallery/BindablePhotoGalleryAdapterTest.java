package com.renrovo.pocket.photogallery;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renrovo.common.NullLogger;
import com.renrovo.interactive.UiThreadScheduler;
import com.renrovo.interactive.ViewBinder;
import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.tdmf.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J18: touching a photo page reports its zoom to the pager, which locks paging while zoomed. */
@RunWith(RobolectricTestRunner.class)
public class BindablePhotoGalleryAdapterTest {
    private final List<Boolean> paging = new ArrayList<Boolean>();
    private BindablePhotoGalleryAdapter adapter;
    private FrameLayout container;

    @Before
    public void setUp() {
        BindablePhotoGallery gallery = new BindablePhotoGallery(App.getInstance(), null) {
            @Override public void setPagingEnabled(boolean enabled) { paging.add(enabled); }
        };
        adapter = new BindablePhotoGalleryAdapter(gallery, App.getInstance(), new ViewBinder(UiThreadScheduler.instance, NullLogger.instance),
                R.layout.item_photogallery, Arrays.asList(new Item(), new Item()));
        container = new FrameLayout(App.getInstance());
    }

    private void touch(Object page) {
        long now = SystemClock.uptimeMillis();
        ((View) page).findViewById(R.id.photogallery_image_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void zoomablePhotoReportsItsScale() {
        touch(adapter.instantiateItem(container, 0));
        assertEquals(Arrays.asList(true), paging);
    }

    @Test
    public void destroyingAPageKeepsTheOthersZoomLock() {
        Object first = adapter.instantiateItem(container, 0);
        Object second = adapter.instantiateItem(container, 1);
        adapter.destroyItem(container, 0, first);
        touch(second);
        assertEquals(Arrays.asList(true), paging);
    }
}
