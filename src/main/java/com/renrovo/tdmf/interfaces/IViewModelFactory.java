/*
 * Gives the view model object to bind for a given context.
 */
package com.renrovo.tdmf.interfaces;

public interface IViewModelFactory {
    Object viewModelFor(String context);
}
