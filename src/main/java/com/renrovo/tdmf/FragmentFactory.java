/*
 * Looks up the layout id mapped to a context and, when there is one, creates the context's
 * fragment with the layout id and location as Bundle arguments. A BindableFragment also gets the
 * view binder and the current logger. The one-argument overload passes a null location.
 */
package com.renrovo.tdmf;

import android.app.Fragment;
import android.os.Bundle;

import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.common.ILoggable;
import com.renrovo.common.ILogger;
import com.renrovo.common.NullLogger;
import com.renrovo.tdmf.interfaces.IFragmentFactory;
import com.renrovo.tdmf.ui.BindableFragment;

import java.util.Map;

/**
 * Builds the fragment of a context with its layout (the "fragment_to_views" array) and location
 * as arguments. A context without a layout gets no fragment.
 */
public class FragmentFactory implements IFragmentFactory, ILoggable {

    private final Map<String, Integer> fragmentToViewMappings;
    private final IViewBinder viewBinder;
    private ILogger logger = NullLogger.instance;

    public FragmentFactory(Map<String, Integer> fragmentToViewMappings, IViewBinder viewBinder) {
        this.fragmentToViewMappings = fragmentToViewMappings;
        this.viewBinder = viewBinder;
    }

    @Override
    public Fragment fragmentFor(String context) {
        return fragmentFor(context, null);
    }

    @Override
    public Fragment fragmentFor(String context, String location) {
        // An unmapped context is logged and returns null before any fragment is built.
        Integer viewId = fragmentToViewMappings.get(context);
        if (viewId == null) {
            logger.debug("No view for context " + context);
            return null;
        }
        // Subclasses can override createFragmentForContext to build another Fragment type per
        // context; the arguments are set on it in the same way.
        Fragment fragment = createFragmentForContext(context);
        Bundle arguments = new Bundle();
        arguments.putInt("viewId", viewId);
        arguments.putString("location", location);
        fragment.setArguments(arguments);
        // Other fragment types get only the arguments.
        if (fragment instanceof BindableFragment) {
            ((BindableFragment) fragment).setViewBinder(viewBinder);
            ((BindableFragment) fragment).setLogger(logger);
        }
        return fragment;
    }

    protected Fragment createFragmentForContext(String context) {
        return new BindableFragment();
    }

    @Override
    public void setLogger(ILogger logger) {
        // A fragment keeps the logger set when it was built; a later setLogger does not reach
        // fragments that already exist.
        this.logger = logger.getLogger(this);
    }
}
