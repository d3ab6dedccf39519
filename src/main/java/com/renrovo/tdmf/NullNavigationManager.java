/*
 * Navigation manager that does nothing: every navigation and reload call is ignored, and the
 * current context is always the empty string, so code can hold it where no real manager exists.
 * The private constructor keeps the shared instance the only one.
 */
package com.renrovo.tdmf;

import com.renrovo.tdmf.interfaces.INavigationManager;

public final class NullNavigationManager implements INavigationManager {

    private NullNavigationManager() {
    }

    public final static INavigationManager instance = new NullNavigationManager();

    @Override
    public void navigate(String context, String location) {

    }

    @Override
    public void navigateReplacing(String context, String location) {

    }

    @Override
    public void navigateWithNoNavigateFlag(String context, String location) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void reload(String location) {

    }

    @Override
    public void reloadThirRail() {

    }

    @Override
    public String getCurrentContext() {
        return "";
    }

    @Override
    public void addThirdRail(String context, String url) {

    }
}
