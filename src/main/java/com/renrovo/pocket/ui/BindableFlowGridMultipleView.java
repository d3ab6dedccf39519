/*
 * Vertical RecyclerView whose items are grouped into rows of a fixed number of columns before
 * display. The column count comes from the numberOfColumns XML attribute, default 2, and each
 * non-null source list is passed with it to MultipleLayoutContainerBuilder before it reaches the
 * BindableRecyclerViewAdapter. The adapter is made on the first setItemsSource call and reused
 * after that. Each call then scrolls to the adapter's current position. Click commands go both to
 * the base view and to the adapter.
 */
package com.renrovo.pocket.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.pocket.R;
import com.renrovo.pocket.model.MultipleLayoutContainerBuilder;
import com.renrovo.tdmf.interfaces.ITemplateSelector;
import com.renrovo.tdmf.ui.BindableListRecyclerView;

import java.util.List;

public class BindableFlowGridMultipleView extends BindableListRecyclerView {

    private static final int DEFAULT_NUMBER_OF_COLUMNS = 2;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means no current position, and then no scrolling happens.
     */
    private int selectedItem = -1;

    private int numberOfColumnsMultipleLayout;

    public BindableFlowGridMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        
        this.layoutManager = new LinearLayoutManager(context);
        this.setLayoutManager(layoutManager);
        
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BindableFlowGridMultipleView, 0, 0);
        try {
            // A missing attribute gives 2; a failed read falls back to the same value, and the
            // array is recycled either way.
            this.numberOfColumnsMultipleLayout = a.getInt(R.styleable.BindableFlowGridMultipleView_numberOfColumns, DEFAULT_NUMBER_OF_COLUMNS);
        } catch (Exception e) {
            this.numberOfColumnsMultipleLayout = DEFAULT_NUMBER_OF_COLUMNS;
        } finally {
            a.recycle();
        }
    }

    @Override
    public void setItemsSource(List<?> value) {
        if (adapter == null) {

            // The template selector is resolved once, when the adapter is first built.
            ITemplateSelector<Object> templateSelector = retrieveTemplateFromAttributes();

            // A null source reaches the adapter unchanged, on this call as on later ones.
            List buildListOfItemsWithMultipleLayout = value != null ? MultipleLayoutContainerBuilder.buildMultipleList(value, numberOfColumnsMultipleLayout) : value;

            adapter = new BindableRecyclerViewAdapter(getContext(), getViewBinder(), templateSelector);
            adapter.setItemsSource(buildListOfItemsWithMultipleLayout);
            // The adapter is attached only after it holds the grouped items, so its first layout
            // already sees them.
            this.setAdapter(adapter);
        } else {
            adapter.setItemsSource(value != null ? MultipleLayoutContainerBuilder.buildMultipleList(value, numberOfColumnsMultipleLayout) : value);
        }

        updateSelectedItemVisibility();
    }

    private void updateSelectedItemVisibility()
    {
        if(adapter != null)
        {
            // Scrolls to whatever position the adapter reports; -1 leaves the scroll where it is.
            selectedItem = adapter.getCurrentPosition();
            if (selectedItem != -1) {
                this.scrollToPosition(selectedItem);
            }
        }
    }

    private ITemplateSelector<Object> retrieveTemplateFromAttributes() {
        return templateSelectorFor(this.attrs, this.getViewBinder());
    }

    public void setClick(ICommand value) {
        super.setClick(value);
        // Before the first setItemsSource there is no adapter, so only the base view gets the
        // command here.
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
