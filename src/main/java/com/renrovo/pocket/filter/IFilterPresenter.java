package com.renrovo.pocket.filter;

/**
 * Shows the filter choices of the current page.
 */
public interface IFilterPresenter {
    void present();
}
