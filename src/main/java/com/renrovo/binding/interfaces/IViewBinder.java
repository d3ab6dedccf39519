package com.renrovo.binding.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.binding.converters.IValueConverter;

import java.util.List;

/** Inflates layouts bound to a data context and holds the named resources and converters they use. */
public interface IViewBinder {
	/** Attaches to root when root is not null (and then returns root). */
	View inflate(Context context, Object dataContext, int layoutId, ViewGroup root);

	/** The registered resource, or null. */
	Object find(String name);

	void registerResource(String name, Object resource);

	void registerConverter(String name, IValueConverter converter);

	List<IBindingAssociation> getBindingsForViewAndChildren(View view);

	/** Unsubscribes and forgets the bindings of the view and its children. */
	void clearBindingForViewAndChildren(View view);
}
