/*
 * Vertical list that, on tablets, packs runs of consecutive Item objects into
 * MultipleLayoutContainer rows of up to two columns, and asks for more data when scrolled to the
 * end. setItemsSource builds the grouped list, gives it to one reused BindableRecyclerViewAdapter
 * and attaches that adapter again while keeping the scroll place. The scroll listener runs the
 * onScroll command once the last row is visible. It then stays quiet until setItemsSource opens
 * the loading gate again. A divider decoration is added at construction unless the insert_divider
 * attribute is false.
 */
package com.renrovo.pocket.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.pocket.R;
import com.renrovo.pocket.model.MultipleLayoutContainer;
import com.renrovo.pocket.utils.ScreenUtils;
import com.renrovo.pocket.viewmodels.ViewModelWrapper;
import com.renrovo.tdmf.Category;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.Section;
import com.renrovo.tdmf.interfaces.ITemplateSelector;
import com.renrovo.tdmf.ui.BindableListRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BindableFlowGridView extends BindableListRecyclerView {

    private final LinearLayoutManager layoutManager;
    /**
     * Fixed at 2 here; a value of 1 would make every Item a full line and stop grouping.
     */
    private int numberOfColumnsMultipleLayout = 2;

    /**
     * Stays false if reading the styled attributes throws, so no divider is added in that case.
     */
    protected boolean shallInsertItemDecoration = false;

    private Context context;

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    private RecyclerView.OnScrollListener onScrollRecycler;

    private ITemplateSelector<Object> templateSelector;
    /**
     * Gate for the end-of-list request: true means the next time the end is reached, onScroll may
     * run.
     */
    private boolean loading = true;

    public BindableFlowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before addItemDecoration runs, because that method reads attributes through this
        // field.
        this.context = context;
        this.attrs = attrs;

        layoutManager = new LinearLayoutManager(context);
        this.setLayoutManager(layoutManager);

        loading = true;
        onScrollRecycler = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // For example, 4 visible rows starting at row 16 of 20 give 4 + 16 >= 20, so
                    // the request fires once and loading turns false.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        onScroll.execute(null);
                    }
                }
            }
        };

        this.setOnScrollListener(onScrollRecycler);
        addItemDecoration(attrs);
    }

    private void createTemplateSelector() {
        // Built on first use and kept for every later source.
        if(templateSelector == null){
            templateSelector = templateSelectorFor(attrs, getViewBinder());
        }
    }

    /**
     * Overloads RecyclerView's addItemDecoration: this version takes attributes and decides
     * whether to add the divider.
     */
    protected void addItemDecoration( AttributeSet attrs) {
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BindableFlowGridView);
            // A missing attribute reads as true, so dividers are on by default.
            shallInsertItemDecoration = a.getBoolean(R.styleable.BindableFlowGridView_insert_divider, true);
            a.recycle();
        } catch (Exception ex) { }

        if (shallInsertItemDecoration) {
            addItemDecoration(new DividerItemDecoration(context));
        }
    }

    protected RecyclerView.ItemDecoration getItemDecoration()
    {
        // Makes a new decoration on each call.
        return new DividerItemDecoration(context);
    }

    @Override
    public void setItemsSource(List<?> value) {
        // Phones, and a null source, get the source list unchanged. Only tablets get grouped rows.
        List buildListOfItemsWithMultipleLayout = ScreenUtils.isTablet(context) && value != null ? buildMultitList(value) : value;
        createTemplateSelector();
        if (adapter == null) {
            adapter = new BindableRecyclerViewAdapter(getContext(), getViewBinder(), templateSelector);
        }

        adapter.setItemsSource(buildListOfItemsWithMultipleLayout);
        // Set again so every row is made anew from the new items; the list keeps its place across it.
        Parcelable place = layoutManager.onSaveInstanceState();
        this.setAdapter(adapter);
        layoutManager.onRestoreInstanceState(place);
        // Opens the gate again so reaching the end of the new list can request another page.
        loading = true;
    }

    /**
     * Walks the source once. Section wrappers, categories, big-thumb items and headers are copied
     * as single entries, and any other Item starts a row. Objects matching none of these are not
     * added. With 2 columns, [A, B, C big-thumb, D] gives [row A,B; C; row D], and the last row
     * holds one item though it is laid out for two.
     */
    private List buildMultitList(List<?> value)
    {
        List result = new ArrayList();
        for(int currentPosition = 0 ; currentPosition < value.size() ; currentPosition++ ){
            Object currentItem = value.get(currentPosition);

            if((currentItem instanceof ViewModelWrapper) && (((ViewModelWrapper)currentItem).getSource() instanceof Section)) {
                result.add(currentItem);
            } else if (isValidCategory(currentItem)) {
                result.add(currentItem);
            } else if (isSingleItemOnALine(currentItem) || isHeader(currentItem)) {
                result.add(currentItem);
            } else if (isValidItem(currentItem)) {

                int lastPostion = getLastElementPositionForRow(value, currentPosition);
                List<?> multipleItemsList = value.subList(currentPosition, lastPostion);

                MultipleLayoutContainer entireRow = new MultipleLayoutContainer(numberOfColumnsMultipleLayout, (List)multipleItemsList);
                result.add(entireRow);
                // Jumps to the row's last item; the loop's increment then lands on the first item
                // not yet placed.
                currentPosition = lastPostion - 1;
            }
        }

        return result;
    }

    /**
     * Returns the exclusive end index of the row starting at currentPosition: the row grows while
     * the next item fits and it holds fewer than numberOfColumnsMultipleLayout items. For A at 0
     * and B at 1 with 2 columns, nextPosition goes from 1 to 2 and stops at the limit, so the row
     * is [0, 2).
     */
    private int getLastElementPositionForRow(List list, int currentPosition)
    {
        int nextPosition = currentPosition + 1;
        int lastAvailablePosition = currentPosition + numberOfColumnsMultipleLayout;
        while(nextPosition < lastAvailablePosition && isItemValidForRow(list, nextPosition)){
            nextPosition++;
        }
        return nextPosition;
    }

    private boolean isItemValidForRow(List elements, int position)
    {
        // The size test comes first, so get is never called past the end; an item fits only if it
        // is a plain Item that is neither big-thumb nor header.
        return elements.size() > position && (isValidItem(elements.get(position)) && !isBigThumbOrJustOneColumn(elements.get(position)) && !isHeader(elements.get(position)));
    }

    private  boolean isSingleItemOnALine(Object item)
    {
        return (isValidItem(item) && isBigThumbOrJustOneColumn(item));
    }

    private boolean isHeader(Object item)
    {
        // With a single column every Item is handled as a full line, so no rows are built.
        return isValidItem(item) && (((Item)item).hasState("isHeader") || (numberOfColumnsMultipleLayout == 1));
    }

    private boolean isBigThumbOrJustOneColumn(Object item)
    {
        // Casts without a type check, so callers test isValidItem first, as both callers here do.
        return ((Item)item).hasState("isBigThumb") || (numberOfColumnsMultipleLayout == 1);
    }

    private boolean isValidCategory(Object obj)
    {
        return (obj != null && obj instanceof Category);
    }

    private boolean isValidItem(Object obj)
    {
        return (obj != null && obj instanceof Item);
    }

    public void setClick(ICommand value) {
        super.setClick(value);
        // Reaches the adapter only after setItemsSource has created it.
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

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
