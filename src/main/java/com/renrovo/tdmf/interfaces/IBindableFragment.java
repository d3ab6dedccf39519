/*
 * A fragment that can be bound to a given view model object.
 */
package com.renrovo.tdmf.interfaces;

public interface IBindableFragment {
    void bindWith(Object viewModel);
}
