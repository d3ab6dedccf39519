package com.renrovo.pocket.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on the view into its onClick; every other gesture is left to the view.
 */
public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final View view;
    private final View.OnClickListener listener;

    public <T extends View & View.OnClickListener> TapGestureListener(T view) {
        this.view = view;
        this.listener = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        listener.onClick(view);
        return true;
    }
}
