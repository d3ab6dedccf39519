package com.renrovo.adv.interstitial.library;

/**
 * Used in conjunction with a class that extends View or any of its children.
 * Emits visibility changed notifications.
 */
public interface VisibilityPublisher {
    /**
     * Method to add an implementation of {@link OnVisibilityChangedListener} to this object.
     *
     * @param listener object implementing the {@link OnVisibilityChangedListener}
     */
    void addVisibilityListener(final OnVisibilityChangedListener listener);

    /**
     * Call in order to remove all the {@link OnVisibilityChangedListener} from this object.
     */
    void removeAllListeners();

    /**
     * Receives the visibility changes of a {@link VisibilityPublisher}.
     */
    interface OnVisibilityChangedListener {
        /**
         * Called with the new visibility (View.VISIBLE, View.INVISIBLE or View.GONE).
         */
        void visibilityChanged(int visibility);
    }
}
