/*
 * Shows a collection as swipeable photo pages and keeps the selected index of an ICurrentItem
 * source in step with the visible page. Every touch is fed to a tap gesture detector built with
 * this gallery as its listener, and onClick forwards to the listener stored by setOnClickListener.
 * Paging can be switched off, in which case touch events are not passed on to the pager at all.
 */
package com.renrovo.pocket.photogallery;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.ICurrentItem;
import com.renrovo.pocket.ui.BindableViewPager;
import com.renrovo.pocket.ui.TapGestureListener;

import java.util.List;

public class BindablePhotoGallery extends BindableViewPager implements View.OnClickListener{

    private View.OnClickListener clickListener;
    private GestureDetectorCompat tapGestureDetector;
    private Context context;
    private boolean pagingEnabled = true;

    public BindablePhotoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        tapGestureDetector = new GestureDetectorCompat(context, new TapGestureListener(this));


        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only sources implementing ICurrentItem are told the new index; other lists are
                // left alone.
                if(itemsSource instanceof ICurrentItem)
                    ((ICurrentItem)itemsSource).setIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void setItemsSource(List collection) {
        super.setItemsSource(collection);
        this.itemsSource = collection;
        // A null collection creates no adapter, so the previous adapter stays set.
        if(collection !=null) {
            adapter = new BindablePhotoGalleryAdapter(this, context, viewBinder, R.layout.item_photogallery, this.itemsSource);
            this.setAdapter(adapter);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Stored instead of being passed to the superclass, so only onClick uses it.
        this.clickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The detector sees every event before the paging check, so taps are still detected while
        // paging is off.
        if ( tapGestureDetector != null )
            tapGestureDetector.onTouchEvent(ev);

        if ( pagingEnabled ) {
            try {
                return super.onTouchEvent( ev );
            }
            catch ( Exception e ) {
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if ( tapGestureDetector != null )
            tapGestureDetector.onTouchEvent(ev);

        if ( pagingEnabled ) {
            try {
                return super.onInterceptTouchEvent( ev );
            }
            catch ( Exception e ) {
                return false;
            }
        }

        return false;
    }

    /**
     * Called by BindablePhotoGalleryAdapter as the image scale changes.
     */
    public void setPagingEnabled( boolean enabled ) {
        pagingEnabled = enabled;
    }

    @Override
    public void onClick(View v) {
        if ( clickListener != null )
            clickListener.onClick(v);
    }
}
