package com.renrovo.pocket.model;

import android.view.View;

/**
 * Supplies click and long-click listeners for each object shown in a row.
 */
public interface MultipleLayoutContainerItemActions {
    View.OnClickListener getItemClickListener(Object item);
    View.OnLongClickListener getLongClickListener(Object item);
}
