package com.renrovo.pocket.filter;

import android.app.Activity;

/**
 * Shows the filters as a dialog over the page, tagged so that FilterViewModel can dismiss it.
 */
public class TabletFilterPresenter implements IFilterPresenter {

    private final Activity activity;

    public TabletFilterPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void present() {
        new FilterDialogFragment().show(activity.getFragmentManager(), FilterDialogFragment.class.getSimpleName());
    }
}
