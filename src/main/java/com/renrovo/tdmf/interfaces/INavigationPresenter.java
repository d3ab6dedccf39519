/*
 * Gets and sets two flags: navigation present and navigation allowed.
 */
package com.renrovo.tdmf.interfaces;

public interface INavigationPresenter {
    void setNavigationPresent(boolean value);
    boolean isNavigationPresent();
    void setNavigationAllowed(boolean value);
    boolean isNavigationAllowed();
}
