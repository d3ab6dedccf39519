/*
 * Gives the host a placeholder view that reports each change of its own visibility to registered
 * listeners.
 */
package com.renrovo.adv.interstitial.library;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Dummy view class implementation.
 */
public class VisibilityReactiveView extends View implements VisibilityPublisher {

    /**
     * Filled by addVisibilityListener and emptied by removeAllListeners.
     */
    private List<OnVisibilityChangedListener> mListeners;

    /**
     * Dummy View class ctor.
     * @param context The app's context
     */
    public VisibilityReactiveView(final Context context) {
        super(context);
        mListeners = new ArrayList<>();
    }

    @Override
    public void addVisibilityListener(final OnVisibilityChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeAllListeners() {
        mListeners.clear();
    }

    @Override
    protected void onVisibilityChanged(@NonNull final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mListeners != null) {
            // Each listener gets the new value, in the order it was added, after the framework's
            // own handling has run.
            for (OnVisibilityChangedListener l : mListeners) {
                l.visibilityChanged(visibility);
            }
        }
    }
}
