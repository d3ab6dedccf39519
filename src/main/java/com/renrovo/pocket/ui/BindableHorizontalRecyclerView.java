/*
 * Horizontal, left-to-right list of bound items that asks for more data when scrolled to its end.
 * The first setItemsSource builds a BindableRecyclerViewAdapter with a template selector read from
 * the view's attributes, and later calls give that same adapter new items. Each call scrolls to
 * the adapter's current position and opens the loading gate. The scroll listener closes that gate
 * when it runs the onScroll command. Click commands go to the base view and, once it exists, to
 * the adapter.
 */
package com.renrovo.pocket.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.tdmf.ui.BindableListRecyclerView;

import java.util.List;

public class BindableHorizontalRecyclerView extends BindableListRecyclerView {

    private final LinearLayoutManager layoutManager;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    /**
     * true lets the next time the end is reached call onScroll.
     */
    private boolean loading = true;
    protected AttributeSet attrs;
    protected Context context;
    private final String TAG = BindableHorizontalRecyclerView.class.getSimpleName();
    private int selectedItem = -1;

    public BindableHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        this.context = context;
        // false keeps items in normal, not reversed, order.
        layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false);
        this.setLayoutManager(layoutManager);

        this.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // For example, 3 items visible from position 7 of 10 give 3 + 7 >= 10, so the
                // request fires.
                if (loading) {
                    // The gate is cleared before onScroll runs, so further scroll events do not
                    // repeat the request; setItemsSource sets it again for the next page.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        onScroll.execute(null);
                    }
                }
            }
        });

        if(shallInsertDividerPadding())
            addItemDecoration(new DividerItemDecoration(context));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a gesture detector set, a touch is intercepted only when both the base view and the
        // detector claim it; the detector is asked only after the base view says yes, because &&
        // stops early.
        return gestureDetector != null ? super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    public IViewBinder getViewBinder() {
        return this.viewBinder;
    }

    public void setViewBinder(IViewBinder value) {
        this.viewBinder = value;
    }

    public ICommand getScroll() {
        return onScroll;
    }

    public void setScroll(ICommand value) {
        onScroll = value;
    }

    /**
     * The template selector is resolved only when the adapter is first created. Later calls swap
     * the items.
     */
    public void setItemsSource(List<?> value) {
        if (adapter == null) {
            adapter = new BindableRecyclerViewAdapter(getContext(), getViewBinder(), templateSelectorFor(attrs, getViewBinder()));
            adapter.setItemsSource(value);
            this.setAdapter(adapter);
        } else {
            adapter.setItemsSource(value);
        }

        updateSelectedItemVisibility();
        // Set after the items change, so the end of the new list can trigger another request.
        loading = true;
    }

    private void updateSelectedItemVisibility()
    {
        if(adapter != null)
        {
            // -1 means no current position, so the list keeps its scroll.
            selectedItem = adapter.getCurrentPosition();
            if (selectedItem != -1) {
                this.scrollToPosition(selectedItem);
            }
        }
    }

    public List<?> getItemsSource() {
        // Returns null before the first setItemsSource.
        return adapter != null ? adapter.getItemsSource() : null;
    }

    public void setClick(ICommand value) {
        super.setClick(value);
        if (adapter instanceof BindableRecyclerViewAdapter) {
            adapter.setTabletClickListener((value));
        }
    }

    public void setLongClick(ICommand value) {
        super.setLongClick(value);
        if (adapter instanceof BindableRecyclerViewAdapter) {
            adapter.setTabletLongClickListener((value));
        }
    }

}
