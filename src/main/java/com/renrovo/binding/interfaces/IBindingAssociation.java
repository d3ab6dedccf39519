package com.renrovo.binding.interfaces;

/** The bindings of one view; setting the data context re-targets and re-applies them. */
public interface IBindingAssociation {
	void setDataContext(Object dataContext);
}
