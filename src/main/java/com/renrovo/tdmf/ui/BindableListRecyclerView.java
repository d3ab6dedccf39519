/*
 * Keeps the item-source, template and click settings of a bound RecyclerView and makes its
 * BindableRecyclerViewAdapter on the first setItemsSource call, using the attributes saved at
 * construction. The view binder must be set before that first call, because the adapter and the
 * template lookup capture it then. Click and long-click commands are stored on the view and passed
 * to the adapter in both orders, so either may be set first.
 */
package com.renrovo.tdmf.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;

import com.renrovo.binding.interfaces.IBindableView;
import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.pocket.R;
import com.renrovo.pocket.ui.BindableRecyclerViewAdapter;
import com.renrovo.tdmf.DefaultTemplateSelector;
import com.renrovo.tdmf.interfaces.ITemplateSelector;

import java.util.List;

/**
 * Base of the bound lists: rows come from ItemsSource through the itemTemplate layout or the
 * templateSelector resource (attributes without a namespace). Click and LongClick get the row's
 * item; Scroll is run when the end of the list is reached.
 */
public class BindableListRecyclerView extends RecyclerView implements IBindableView {

    /**
     * Kept so the template attributes can still be read when the adapter is first made, after
     * inflation.
     */
    protected AttributeSet attrs;
    protected BindableRecyclerViewAdapter adapter;
    protected ICommand onScroll = ICommand.empty;
    protected IViewBinder viewBinder;
    protected GestureDetector gestureDetector;
    private ICommand click = ICommand.empty;
    private ICommand longClick = ICommand.empty;

    public BindableListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    public IViewBinder getViewBinder() {
        return viewBinder;
    }

    @Override
    public void setViewBinder(IViewBinder value) {
        viewBinder = value;
    }

    public void setItemsSource(List<?> value) {
        if (adapter == null) {
            // Made once; a view binder set after this point never reaches the adapter or the
            // template selector.
            adapter = new BindableRecyclerViewAdapter(getContext(), viewBinder, templateSelectorFor(attrs, viewBinder));
            setAdapter(adapter);
        }
        // Every later call reuses the same adapter with the new list.
        adapter.setItemsSource(value);
    }

    /**
     * Hands the click commands to every bound adapter, whether they were set before or after it.
     */
    @Override
    public void setAdapter(Adapter value) {
        // Any other adapter is attached unchanged and gets no click commands.
        if (value instanceof BindableRecyclerViewAdapter) {
            ((BindableRecyclerViewAdapter) value).setTabletClickListener(click);
            ((BindableRecyclerViewAdapter) value).setTabletLongClickListener(longClick);
        }
        super.setAdapter(value);
    }

    public void setClick(ICommand value) {
        click = value;
        // Before the adapter exists the command is only stored, and setAdapter hands it over
        // later.
        if (adapter != null)
            adapter.setTabletClickListener(value);
    }

    public void setLongClick(ICommand value) {
        longClick = value;
        if (adapter != null)
            adapter.setTabletLongClickListener(value);
    }

    public ICommand getScroll() {
        return onScroll;
    }

    public void setScroll(ICommand value) {
        onScroll = value;
    }

    /**
     * The app attribute insert_divider, false when absent.
     */
    protected boolean shallInsertDividerPadding() {
        // The TypedArray must be recycled after reading, which is why the value is copied out
        // first.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BindableFlowGridView);
        boolean insert = a.getBoolean(R.styleable.BindableFlowGridView_insert_divider, false);
        a.recycle();
        return insert;
    }

    /** The row templates: the itemTemplate layout, else the templateSelector resource. */
    @SuppressWarnings("unchecked")
    protected static ITemplateSelector<Object> templateSelectorFor(AttributeSet attrs, IViewBinder viewBinder) {
        // For example, itemTemplate="@layout/row" gives a nonzero id and one fixed layout for
        // every row; with no itemTemplate, the templateSelector name is looked up through the view
        // binder and cast unchecked.
        return hasItemTemplate(attrs)
                ? new DefaultTemplateSelector(getItemTemplate(attrs))
                : (ITemplateSelector<Object>) viewBinder.find(getTemplateSelector(attrs));
    }

    protected static boolean hasItemTemplate(AttributeSet attrs) {
        // getItemTemplate's default of 0 stands for an absent attribute.
        return getItemTemplate(attrs) != 0;
    }

    protected static int getItemTemplate(AttributeSet attrs) {
        return attrs.getAttributeResourceValue(null, "itemTemplate", 0);
    }

    protected static String getTemplateSelector(AttributeSet attrs) {
        // Null when the attribute is absent.
        return attrs.getAttributeValue(null, "templateSelector");
    }
}
