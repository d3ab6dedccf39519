package com.renrovo.pocket.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.renrovo.binding.interfaces.IBindableView;
import com.renrovo.binding.interfaces.IViewBinder;

import java.util.List;

/**
 * Base of the bound pagers: keeps the items source and the binder that inflates the pages.
 * Subclasses build the adapter.
 */
public class BindableViewPager extends ViewPager implements IBindableView {

    protected List itemsSource;
    protected PagerAdapter adapter;
    protected IViewBinder viewBinder;

    public BindableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemsSource(List value) {
        this.itemsSource = value;
    }

    @Override
    public IViewBinder getViewBinder() {
        return viewBinder;
    }

    @Override
    public void setViewBinder(IViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
