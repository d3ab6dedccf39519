/*
 * Controls a navigation drawer: it opens and closes the drawer, reports whether it is open, and
 * locks it closed while the observed context name is "Splash". The drawer layout and list view are
 * supplied through setters after construction. setNavigationPresent and isNavigationPresent need
 * both to be set first, while setNavigationAllowed accepts a missing layout and then only records
 * the flag.
 */
package com.renrovo.pocket.ui;

import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.renrovo.pocket.interfaces.INavigationPresenterInitialization;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.Observers;
import com.renrovo.tdmf.interfaces.INavigationPresenter;

public class NavigationPresenter implements INavigationPresenter, INavigationPresenterInitialization {

    private DrawerLayout drawerLayout;
    private ListView listView;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Subscription to context names; each new name recomputes whether navigation is allowed.
     */
    private final IDisposable subscription;
    private boolean navigationAllowed = true;

    public NavigationPresenter(IObservable<String> contexts) {
        subscription = contexts.subscribe(Observers.fromAction(new Action<String>() {
            @Override
            public void invoke(String param) {
                // For example, "Splash" locks the drawer closed and any other name unlocks it.
                setNavigationAllowed(!param.equals("Splash"));
            }
        }));
    }

    @Override
    public void setNavigationPresent(boolean value) {
        if (value)
            drawerLayout.openDrawer(listView);
        else
            drawerLayout.closeDrawer(listView);
    }

    @Override
    public boolean isNavigationPresent() {
        return drawerLayout.isDrawerOpen(listView);
    }

    @Override
    public void setNavigationAllowed(boolean value) {
        // Locked closed means the user cannot open the drawer by gesture.
        int lockMode = value ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;

        // A lock set before setDrawerLayout only updates the flag; setDrawerLayout does not apply
        // it to the new layout.
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(lockMode);

        navigationAllowed = value;
    }

    @Override
    public boolean isNavigationAllowed() {
        return navigationAllowed;
    }


    @Override
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void setDrawerListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void setActionBarDrawerToggle(ActionBarDrawerToggle actionBarDrawerToggle) {
        this.actionBarDrawerToggle = actionBarDrawerToggle;
    }
}
