/*
 * Adapter that turns each element of a list into a row view. By default a template selector picks
 * a layout for each element, and the row is built with the view binder and bound to that element.
 * After setStandardAndroidBehaviour, each row is instead a plain label showing the element's
 * toString. setItemsSource swaps the list and refreshes any attached list view.
 */
package com.renrovo.tdmf.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovo.binding.interfaces.IBindableView;
import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.common.ILoggable;
import com.renrovo.common.ILogger;
import com.renrovo.common.NullLogger;
import com.renrovo.pocket.R;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.ITemplateSelector;
import com.renrovo.ui.BindableListItemView;

import java.util.List;

public class BindableListAdapter extends BaseAdapter implements ILoggable {

	protected boolean isStandardAndroid = false;
	protected Context context;
	protected List<?> itemsSource;
	protected IViewBinder viewBinder;
	protected ITemplateSelector<Object> templateSelector;
	protected ILogger logger = NullLogger.instance;
	
	public BindableListAdapter(Context context, IViewBinder viewBinder, ITemplateSelector<Object> templateSelector)
	{
		this.context = context;
		this.templateSelector = templateSelector;

		// With no binder given and a bindable-view context, the binder comes from the context.
		// Otherwise the given value, possibly null, is kept.
		if (viewBinder == null && (context instanceof IBindableView))
			this.viewBinder = ((IBindableView)context).getViewBinder();
		else
			this.viewBinder = viewBinder;			
	}
	
	public List<?>getItemsSource()
	{
		return this.itemsSource;
	}
	
	public void setItemsSource(List<?> value)
	{
		this.itemsSource = value;
		// Notifying makes an attached list view re-query the count and rebuild its rows for the
		// new list.
		this.notifyDataSetChanged();
	}
	
	public void setStandardAndroidBehaviour() {
		this.isStandardAndroid = true;
	}
	
	public int getCount() {
		return this.itemsSource == null ? 0 : this.itemsSource.size();
	}

	public Object getItem(int position) {
		// With no list this returns Item.empty instead of failing on a null list.
		return this.itemsSource == null ? Item.empty : this.itemsSource.get(position);	
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// This matches getCount returning 0 when there is no list.
		if (this.itemsSource == null)
			return null;
		
		return isStandardAndroid ? getStandardView(position, convertView, parent) : getBoundView(position, convertView, parent);
	}

	/**
	 * convertView is ignored, so each call inflates a fresh row.
	 */
	private View getStandardView(int position, View convertView,
			ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.standing_item, parent, false);
		TextView label = (TextView) rootView.findViewById(R.id.simpleLabel);
		
		label.setText(this.itemsSource.get(position).toString());
		return rootView;
	}

	private View getBoundView(int position, View convertView,
			ViewGroup parent) 
	{
		BindableListItemView view = null;

		// Any exception from choosing the template or building or binding the row yields a null
		// view instead of propagating.
		try {
			Object item = this.getItem(position);

			// The template id depends on both the element and its position.
			int templateId = this.templateSelector.templateFor(item, position);
			view = new BindableListItemView(this.context, this.viewBinder, templateId, item);
			view.bindTo(item);
		}
		catch (Exception exc) {
			view = null;
		}
		return view;
	}

	public void setLogger(ILogger logger) {
		
		this.logger = logger.getLogger(this);
	}
}
