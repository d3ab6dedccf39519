/*
 * Turns list entries into views: a single object becomes one bound item view, while a
 * MultipleLayoutContainer becomes a horizontal row with one equally weighted child per expected
 * column. Each child's template is picked by the template selector and the child is bound by the
 * view binder. When an actions object was given, each child is also wired to its click and
 * long-click listeners. Columns that the row has no item for are filled with views for Item.empty,
 * which are then stripped of background, image and listeners so they show as blank space.
 */
package com.renrovo.pocket.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.pocket.R;
import com.renrovo.pocket.ui.BindableImageView;
import com.renrovo.tdmf.interfaces.ITemplateSelector;
import com.renrovo.ui.BindableListItemView;

public class MultipleLayoutContainerConverter {

	private final Context context;
	private final ITemplateSelector templateSelector;
	private final IViewBinder viewBinder;
	private final Drawable layoutVerticalDivider ;
	private final Drawable backgroundDrawableForEmptyItems;
	private final int backgroundColorForEmptyItems;
	private final MultipleLayoutContainerItemActions multipleLayoutContainerItemActions;

	/**
	 * 
	 * @param context
	 * @param templateSelector
	 * @param viewBinder
	 * @param multipleLayoutContainerItemActions
	 *            optional click and long click listeners for the built views
	 */
	public MultipleLayoutContainerConverter(Context context,
			ITemplateSelector templateSelector,
			IViewBinder viewBinder,
			MultipleLayoutContainerItemActions multipleLayoutContainerItemActions
	) {

		this.context = context;
		this.templateSelector = templateSelector;
		this.viewBinder = viewBinder;
		// May be null, in which case buildViewForItem skips setting listeners.
		this.multipleLayoutContainerItemActions = multipleLayoutContainerItemActions;
		this.layoutVerticalDivider = context.getResources().getDrawable(R.drawable.vertical_divider);
		this.backgroundDrawableForEmptyItems = new ColorDrawable(Color.TRANSPARENT);
		this.backgroundColorForEmptyItems = context.getResources().getColor(android.R.color.transparent) ;
	}

	/**
	 * Returns the view needed to represent in the layout an object, that might
	 * be a MultipleLayoutContainer or an Item
	 * 
	 * @param object
	 *            the object to use to build the view
	 * @param position
	 *            the objects position
	 * @return the created view
	 */
	public View getViewFor(Object object, int position) {

		View viewForObject;
		if (object instanceof MultipleLayoutContainer) {
			MultipleLayoutContainer entireRow = (MultipleLayoutContainer) object;
			viewForObject = getViewForMultipleItems(position, entireRow);
		} else {
			viewForObject = buildViewForItem(position, object);
		}

		return viewForObject;
	}


	private LinearLayout getViewForMultipleItems(int position, MultipleLayoutContainer object) {
		// common layout that will contain all the elements of the multiple
		// layout
		int effectiveNumberOrLayouts = object.getEffectiveNumberOfGivenLayouts();

		LinearLayout container = generateLayoutForRowWithMultipleViews();

		// Loops over the expected column count, not the number of items, so every row has the same
		// number of slots; for example, 3 columns with 2 items gives a third slot built from
		// Item.empty and then cleared.
		for (int i = 0; i < object.getExpectedNumberOfColumns(); i++) {

			BindableListItemView currentItemView = buildViewForItem(position, object.getItemAt(i));

			if (isEmptyItem(i, effectiveNumberOrLayouts))
				clearBackgroundAndCallbacks(currentItemView);

			container.addView(currentItemView, getParamsForMultiple());
		}

		return container;
	}

	private BindableListItemView buildViewForItem(int position, Object object) {

		// The template is chosen per object and position, so an empty slot gets whatever template
		// the selector maps Item.empty to.
		int templateId = templateSelector.templateFor(object, position);
		BindableListItemView currentContainer = new BindableListItemView(context, viewBinder, templateId, object);
		currentContainer.bindTo(object);

		if(multipleLayoutContainerItemActions != null){
			currentContainer.setOnClickListener(multipleLayoutContainerItemActions.getItemClickListener(object));
			currentContainer.setOnLongClickListener(multipleLayoutContainerItemActions.getLongClickListener(object));
		}

		return currentContainer;
	}

	private LinearLayout generateLayoutForRowWithMultipleViews() {
		LinearLayout layoutForMultipleViews = new LinearLayout(context);
		layoutForMultipleViews.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		layoutForMultipleViews.setOrientation(LinearLayout.HORIZONTAL);
		layoutForMultipleViews.setDividerDrawable(layoutVerticalDivider);
		// The bottom padding is 16 pixels because setPadding takes pixels, and the middle-divider
		// mode draws dividers only between children, not at the row's ends.
		layoutForMultipleViews.setPadding(0, 0,0, 16);
		layoutForMultipleViews.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		layoutForMultipleViews.requestDisallowInterceptTouchEvent(true);
		return layoutForMultipleViews;
	}

	private boolean isEmptyItem(int currentIteration, int effectiveNumberOrLayouts) {
		return currentIteration >= effectiveNumberOrLayouts;
	}

	private LinearLayout.LayoutParams getParamsForMultiple() {
		// Zero width with a weight of 1 makes the children share the row width equally, for
		// example a quarter each with 4 columns.
		return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
	}

	private void clearBackgroundAndCallbacks(View viewToClear) {
		// Clearing works through ids inside the inflated template, and each lookup is
		// null-checked, so a template lacking one of these elements leaves that element untouched.
		View currentElementLayout = viewToClear.findViewById(R.id.singleItemBackgroundElement);

		Drawable transparentDrawable = backgroundDrawableForEmptyItems;

		RelativeLayout glassElement = currentElementLayout != null
				? (RelativeLayout) currentElementLayout.findViewById(R.id.images)
				: null;

		if(glassElement != null)
			glassElement.setBackground(transparentDrawable);

		if (currentElementLayout != null) {
			currentElementLayout.setBackgroundColor(backgroundColorForEmptyItems);
			currentElementLayout.setBackground(transparentDrawable);

			BindableImageView image = (BindableImageView) currentElementLayout.findViewById(R.id.image);

			if(image != null){
				image.setImageDrawable(null);
			}

			// Only the inner background element loses its listeners here; listeners set on the
			// outer view by buildViewForItem stay in place.
			currentElementLayout.setOnClickListener(null);
			currentElementLayout.setOnLongClickListener(null);
		}

		// Hiding the divider with GONE also frees the space it took.
		View disappearingDivider = viewToClear.findViewById(R.id.disappearingDivider);
		if ( disappearingDivider != null ) {
			disappearingDivider.setVisibility(View.GONE);
		}
	}
}
