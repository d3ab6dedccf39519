package com.renrovo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.renrovo.binding.interfaces.IBindingAssociation;
import com.renrovo.binding.interfaces.IViewBinder;

/** A row holding one template inflated and bound to one item. */
public class BindableListItemView extends FrameLayout {

	private final IViewBinder viewBinder;

	/** Without a binder the template is inflated unbound. */
	public BindableListItemView(Context context, IViewBinder viewBinder, int templateId, Object item) {
		super(context);
		this.viewBinder = viewBinder;
		if (viewBinder != null)
			viewBinder.inflate(context, item, templateId, this);
		else
			LayoutInflater.from(context).inflate(templateId, this, true);
	}

	/** Re-targets every binding of the template to the item. */
	public void bindTo(Object item) {
		if (viewBinder == null)
			return;
		for (IBindingAssociation binding : viewBinder.getBindingsForViewAndChildren(this))
			binding.setDataContext(item);
	}
}
