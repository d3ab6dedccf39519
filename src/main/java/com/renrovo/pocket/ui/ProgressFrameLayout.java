/*
 * A FrameLayout that shows or hides a child progress bar with id thirdRailProgressBar. The bar is
 * looked up on first use and cached, and when no such child exists the visibility calls do
 * nothing.
 */
package com.renrovo.pocket.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renrovo.pocket.R;

public class ProgressFrameLayout extends FrameLayout {

    private ProgressBar loadingProgressBar = (ProgressBar)findViewById(R.id.thirdRailProgressBar);

    public ProgressFrameLayout(Context context) {
        this(context, null);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the bar keeps its space in the layout.
     */
    public void setProgressBarVisibility(boolean value)  {
        if (value)
            setProgressBarVisibility(VISIBLE);
        else
            setProgressBarVisibility(View.INVISIBLE);
    }

    private void setProgressBarVisibility(int visibility) {
        // Children are not yet added when the field is initialized, so look the bar up on demand
        if (loadingProgressBar == null) {
            loadingProgressBar = (ProgressBar)findViewById(R.id.thirdRailProgressBar);
        }
        // If the bar is still missing the call does nothing, and the lookup is tried again on the
        // next call, so a bar added later is still found.
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(visibility);
        }
    }

}
