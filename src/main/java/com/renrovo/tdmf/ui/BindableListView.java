/*
 * A ListView that builds its adapter the first time items are set and sends taps to a bound
 * command. Row templates are chosen the same way as in the bound recycler lists.
 */
package com.renrovo.tdmf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrovo.binding.interfaces.IBindableView;
import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.binding.interfaces.IViewBinder;

import java.util.List;

/**
 * A ListView whose rows come from ItemsSource through the itemTemplate layout or the
 * templateSelector resource. Click gets the tapped row's item.
 */
public class BindableListView extends ListView implements IBindableView {

    /**
     * Kept from construction because the template attributes are only read later, when the adapter
     * is first built.
     */
    private final AttributeSet attrs;
    private IViewBinder viewBinder;
    private BindableListAdapter adapter;

    public BindableListView(Context context, AttributeSet attrs) {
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
        // The view binder has to be set before the first ItemsSource, since the template selector
        // lookup uses it. Later calls only swap the items.
        if (adapter == null) {
            adapter = new BindableListAdapter(getContext(), viewBinder, BindableListRecyclerView.templateSelectorFor(attrs, viewBinder));
            setAdapter(adapter);
        }
        adapter.setItemsSource(value);
    }

    public void setClick(final ICommand command) {
        // Each call replaces the earlier listener, so only the last command set receives taps.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is offered to canExecute first; an item the command refuses is ignored.
                Object item = getItemAtPosition(position);
                if (command.canExecute(item))
                    command.execute(item);
            }
        });
    }
}
