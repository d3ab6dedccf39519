package com.renrovo.tdmf.interfaces;

import android.view.MenuItem;

/**
 * Drives one options menu item from the current page's value.
 */
public interface IMenuItemHandler {
    void onMenuItemClick();
    void updateMenu();
    void setValue(Object value);
    void setMenuItem(MenuItem menuItem);
}
