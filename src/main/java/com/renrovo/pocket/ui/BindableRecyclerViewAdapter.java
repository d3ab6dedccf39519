/*
 * Adapts a list of items to a RecyclerView in which each position is its own view type, so each
 * row is built once by the MultipleLayoutContainerConverter from the template selector and view
 * binder and is never rebound. setItemsSource stores the list, scans it for the item tagged
 * "isCurrent" to set the selected position, and notifies the view. The adapter hands itself to the
 * converter as its item actions, and the listeners it returns forward a row's item to the click
 * and long-click commands set through the tablet listener setters.
 */
package com.renrovo.pocket.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.binding.interfaces.IBindableView;
import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.pocket.interfaces.ClickObserver;
import com.renrovo.pocket.model.MultipleLayoutContainerConverter;
import com.renrovo.pocket.model.MultipleLayoutContainerItemActions;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.ITemplateSelector;
import com.renrovo.tdmf.ui.BindableListView;

import java.util.List;

public class BindableRecyclerViewAdapter extends RecyclerView.Adapter<BindableRecyclerViewAdapter.ViewHolder> implements MultipleLayoutContainerItemActions, ClickObserver {
    private static final String TAG = "BindableRecyclerViewAdapter";
    /**
     * Index of the item tagged "isCurrent" found by the last setItemsSource, or -1 until one is
     * found; a later list with no tagged item keeps the old value.
     */
    protected int selectedItem;
    private ICommand longClick;
    private ICommand click;

    protected RecyclerView.LayoutManager layoutManager = null;

    protected IViewBinder viewBinder;
    protected Context context;

    protected List<?> itemsSource;
    protected ITemplateSelector<Object> templateSelector;
    protected final MultipleLayoutContainerConverter multipleLayoutContainerConverter;

    public BindableRecyclerViewAdapter(Context context, IViewBinder viewBinder, ITemplateSelector<Object> templateSelector) {
        selectedItem = -1;
        this.context = context;
        this.templateSelector = templateSelector;
        // An explicit binder wins; when it is null and the context is an IBindableView, the
        // context's binder is used, otherwise the field stays null.
        this.viewBinder =  viewBinder != null ? viewBinder : (viewBinder == null && context instanceof IBindableView ? ((IBindableView)context).getViewBinder() : null);
        // The adapter passes itself as the MultipleLayoutContainerItemActions, so the converter
        // can get listeners from getItemClickListener and getLongClickListener.
        multipleLayoutContainerConverter = new MultipleLayoutContainerConverter(this.context, this.templateSelector, this.viewBinder, this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public void onElementSelected(View view) {
        if (layoutManager!=null) {
        }
    }

    /**
     * Positions past the end, or any position when no list is set, yield Item.empty instead of
     * throwing; a negative position still reaches List.get.
     */
    public Object getItem(int position) {
        return (itemsSource != null && position < itemsSource.size()) ? itemsSource.get(position):  Item.empty;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item that moves in the list gets a different id.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Fallback row, kept only when looking up the item or building its view throws
        // IndexOutOfBoundsException.
        View v = new BindableListView(context, null);

        try {
            // type equals the position because getItemViewType returns the position; for example,
            // type 3 builds the view for itemsSource.get(3).
            Object item = getItem(type);
            v = multipleLayoutContainerConverter.getViewFor(item, type);
        } catch (IndexOutOfBoundsException ex) {
            Log.e("Error", "IndexOutOfBoundsException: " + ex);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for onElementSelected; stays null until the adapter is attached to a RecyclerView.
        layoutManager = recyclerView.getLayoutManager();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row shown is the one onCreateViewHolder made and bound for this position's item. It
        // is not reused for another item, so a new items source makes its rows anew.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView never hands a row made for one
        // position to another, and onCreateViewHolder can look the item up by type.
        return position;
    }

    @Override
    public int getItemCount() {
        return  (itemsSource == null) ? 0 : itemsSource.size();
    }

    public int getCount() {
        return  (itemsSource == null) ? 0 : itemsSource.size();
    }

    public void setItemsSource(List<?> value) {
        // A null or empty list is ignored and the previous items stay shown, so this method cannot
        // clear the adapter.
        if (value != null)
            if (value.size()>0) {
                itemsSource = value;
                updateItemSpecifically();
                notifyDataSetChanged();
            }
    }

    private void updateItemSpecifically() {
        // Walks from last to first, so when several items carry the tag the lowest index ends up
        // in selectedItem; tags at 2 and 5 give 2.
        for (int i = itemsSource.size()-1; i >=0 ; i--){
            updateCurrentPosition(itemsSource.get(i), i);
            notifyItemChanged(i);
        }
    }

    private void updateCurrentPosition(Object current, int pos) {
        if (current instanceof Item && ((Item) current).hasTag("isCurrent")) {
            selectedItem = pos;
        }
    }

    public int getCurrentPosition() {
        return selectedItem;
    }

    public List<?> getItemsSource() {
        return itemsSource;
    }

    public void setTabletClickListener(ICommand click) {
        this.click = click;
    }

    public void setTabletLongClickListener(ICommand longClick) {
        this.longClick = longClick;
    }

    @Override
    public View.OnLongClickListener getLongClickListener(final Object source) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClick != null && longClick.canExecute(source))
                    longClick.execute(source);
                // Returning true consumes the long press even when no command is set or the
                // command refuses the item.
                return true;
            }
        };
    }

    @Override
    public View.OnClickListener getItemClickListener(Object source) {
        return new ObservableClickListener(source, this);
    }

    /**
     * Runs the click command for its item, and only when the command ran does it tell the
     * observer, which is the adapter itself here.
     */
    protected class ObservableClickListener implements View.OnClickListener {
        final Object source;
        final ClickObserver observer;

        public ObservableClickListener(Object source, ClickObserver observer) {
            this.source = source;
            this.observer = observer;
        }

        @Override
        public void onClick(View v) {
            if ((click != null) && (click.canExecute(source))) {
                    click.execute(source);
                    observer.onElementSelected(v);
            }
        }
    }
}
