/*
 * Holds one advertising view, possibly null, for presenters to place.
 */
package com.renrovo.tdmf.advertising;

import android.view.View;

public class Advertising {
    private View view;

    public  Advertising(View view){
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
