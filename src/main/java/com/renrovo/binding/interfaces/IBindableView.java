package com.renrovo.binding.interfaces;

/** A view (or context) that keeps the binder it was inflated with. */
public interface IBindableView {
	IViewBinder getViewBinder();

	void setViewBinder(IViewBinder viewBinder);
}
