/*
 * Turns each list item into a newly bound view, and lays out grouped rows side by side. getView
 * reads the item at a position. A MultipleLayoutContainer becomes a horizontal LinearLayout with
 * one equal-width child per expected column, and any other item becomes a single
 * BindableListItemView whose layout the template selector picks. Every child gets click and
 * long-click listeners that read the click and longClick commands only when the event fires, so
 * commands set after the views exist still take effect. Columns past the container's effective
 * count stay in the row as blank filler cells.
 */
package com.renrovo.pocket.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.pocket.R;
import com.renrovo.pocket.model.MultipleLayoutContainer;
import com.renrovo.tdmf.interfaces.ITemplateSelector;
import com.renrovo.tdmf.ui.BindableListAdapter;
import com.renrovo.tdmf.ui.BindableListView;
import com.renrovo.ui.BindableListItemView;

/**
 * Bindable adapter
 */
public class BindableFlowGridAdapter extends BindableListAdapter {

    /**
     * Drawn between the cells of a grouped row.
     */
    private final Drawable layoutVerticalDivider;
    /**
     * Used with the transparent colour below to blank out filler cells; setBackground runs after
     * setBackgroundColor, so this drawable is what the cell ends up with.
     */
    private final Drawable backgroundDrawableForEmptyItems;
    private final int backgroundColorForEmptyItems;
    /**
     * Command run on item click; while it is null, clicks do nothing.
     */
    private ICommand click;
    private ICommand longClick;

    /**
     * Constructor
     *
     * @param context        context
     * @param viewBinder     view binder
     * @param templateSelector  template selector
     */
    public BindableFlowGridAdapter(Context context, IViewBinder viewBinder, ITemplateSelector<Object> templateSelector) {
        super(context, viewBinder, templateSelector);
        this.layoutVerticalDivider = context.getResources().getDrawable(R.drawable.vertical_divider);
        this.backgroundDrawableForEmptyItems = new ColorDrawable(Color.TRANSPARENT);
        this.backgroundColorForEmptyItems = context.getResources().getColor(android.R.color.transparent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is built on every call and convertView is never reused; this empty
        // BindableListView is what comes back when the position is out of range.
        View createdViewForType = new BindableListView(context, null);

        try {

            Object source = getItem(position);

            if (source instanceof MultipleLayoutContainer) {

                createdViewForType = getViewForMultipleItems(position, (MultipleLayoutContainer) source);

            } else {
                createdViewForType = buildViewForItem(position, source);
            }

        } catch (IndexOutOfBoundsException e) {
            // The error is only logged, so the list shows the empty placeholder instead of
            // failing.
            Log.e("Error", "IndexOutOfBoundsException: " + e);
        }

        return createdViewForType;
    }

    private LinearLayout getViewForMultipleItems(int position, MultipleLayoutContainer source) {

        int effectiveNumberOfLayoutsInTheContainer = source.getEffectiveNumberOfGivenLayouts();
        LinearLayout container = generateLayoutForRowWithMultipleViews();

        // Loops over the expected column count, not the effective one, so a short last row keeps
        // its cells as wide as those of a full row.
        for (int positionInTheRow = 0; positionInTheRow < source.getExpectedNumberOfColumns(); positionInTheRow++) {

            BindableListItemView currentItemView = buildViewForItem(position, source.getItemAt(positionInTheRow));

            // For example, with 3 expected columns and 2 effective layouts, the cell at index 2 is
            // a filler because 2 >= 2.
            if (isEmptyItem(positionInTheRow, effectiveNumberOfLayoutsInTheContainer)) {
                // Only the inner element with id singleItemBackgroundElement is cleared; if a
                // template lacks it, the cell keeps its background and listeners.
                clearBackgroundAndCallbacks(currentItemView);
            }

            container.addView(currentItemView, getParamsForMultiple());
        }

        return container;
    }

    private boolean isEmptyItem(int currentPosition, int effectiveNumberOrLayouts) {
        return currentPosition >= effectiveNumberOrLayouts;
    }

    private void clearBackgroundAndCallbacks(View elementView) {
        View backgroundLayout = elementView.findViewById(R.id.singleItemBackgroundElement);
        if (backgroundLayout != null) {
            backgroundLayout.setBackgroundColor(backgroundColorForEmptyItems);
            backgroundLayout.setBackground(backgroundDrawableForEmptyItems);
            backgroundLayout.setOnClickListener(null);
            backgroundLayout.setOnLongClickListener(null);
        }
    }

    private LinearLayout generateLayoutForRowWithMultipleViews() {
        LinearLayout container = new LinearLayout(context);
        // AbsListView params because the row is placed directly into a list.
        container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setDividerDrawable(layoutVerticalDivider);
        // Dividers go only between cells, not at the row's edges.
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        return container;
    }

    private LinearLayout.LayoutParams getParamsForMultiple() {
        // Zero width with weight 1 splits the row evenly: in a 3-column row each cell gets a third
        // of the width.
        return new LinearLayout.LayoutParams(0, AbsListView.LayoutParams.WRAP_CONTENT, 1f);
    }

    /**
     * Builds one bound view: the template selector picks the layout for this item and position,
     * the view is bound to the item, and both listeners are tied to that same item.
     */
    private BindableListItemView buildViewForItem(int position, Object source) {

        // Template
        int template = templateSelector.templateFor(source, position);
        // Bindable View
        final BindableListItemView currentView = new BindableListItemView(context, viewBinder, template, source);
        // Bind to source
        currentView.bindTo(source);

        // Set callbacks
        currentView.setOnClickListener(getItemClickListener(source));
        currentView.setOnLongClickListener(getLongClickListener(source));

        return currentView;
    }

    /**
     * Only stored; views already built use the new command on their next click, since the
     * listeners read this field at click time.
     */
    public void setTabletClickListener(ICommand click) {
        this.click = click;
    }

    public void setTabletLongClickListener(ICommand longClick) {
        this.longClick = longClick;
    }

    /**
     * Build the listener for long click on item
     * @param source object
     * @return OnLongClickListener
     */
    private View.OnLongClickListener getLongClickListener(final Object source) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClick != null && longClick.canExecute(source)) {
                    longClick.execute(source);
                }
                // Returns true even when no command ran, so the long press is always consumed and
                // no ordinary click follows it.
                return true;
            }
        };
    }

    /**
     * Build the listener for click on item
     * @param source object
     * @return OnClickListener
     */
    private View.OnClickListener getItemClickListener(final Object source) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canExecute is checked with the same item that execute then receives.
                if (click != null && click.canExecute(source))
                    click.execute(source);
            }
        };
    }
}
