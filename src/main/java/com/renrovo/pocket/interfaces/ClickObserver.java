package com.renrovo.pocket.interfaces;

import android.view.View;

public interface ClickObserver {
    void onElementSelected(View view);
}
