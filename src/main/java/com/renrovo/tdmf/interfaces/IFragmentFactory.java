package com.renrovo.tdmf.interfaces;

import android.app.Fragment;

/**
 * Builds the fragment of a context, or returns null when the context has no view.
 */
public interface IFragmentFactory {
    Fragment fragmentFor(String context, String location);
    Fragment fragmentFor(String context);
}
