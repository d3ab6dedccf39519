/*
 * Lets a navigation presenter receive the drawer layout, its list view and the action bar drawer
 * toggle it works with.
 */
package com.renrovo.pocket.interfaces;

import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

public interface INavigationPresenterInitialization {
    void setDrawerLayout(DrawerLayout layout);
    void setDrawerListView(ListView drawerListView);
    void setActionBarDrawerToggle(ActionBarDrawerToggle actionBar);
}
