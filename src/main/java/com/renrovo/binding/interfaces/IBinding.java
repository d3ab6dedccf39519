package com.renrovo.binding.interfaces;

/** One binding of a view property to a path of its data context. */
public interface IBinding {
	/** Returned by a converter when there is nothing to set. */
	Object noValue = new Object();
}
