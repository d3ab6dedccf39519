package com.renrovo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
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
		// The row is as wide as its template says (a full-width row in a list, a fixed cell in a strip).
		if (getChildCount() > 0)
			setLayoutParams(new ViewGroup.LayoutParams(getChildAt(0).getLayoutParams().width, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Re-targets every binding of the template to the item. */
	public void bindTo(Object item) {
		if (viewBinder == null)
			return;
		for (IBindingAssociation binding : viewBinder.getBindingsForViewAndChildren(this))
			binding.setDataContext(item);
	}
}
