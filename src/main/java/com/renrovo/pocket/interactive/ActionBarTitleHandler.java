/*
 * Takes title values and shows them in the action bar. When the app uses a custom action bar view,
 * the title goes into that view's title TextView and the logo switches to its half version.
 * Otherwise the standard action bar title is set. A null value leaves the stored title unchanged
 * and, with a custom bar, only switches the logo to its full version.
 */
package com.renrovo.pocket.interactive;

import android.app.ActionBar;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.IPropertyHandler;

public class ActionBarTitleHandler implements IPropertyHandler {

	/**
	 * The last non-null value as text; it starts empty, and null values never overwrite it.
	 */
	private String title = "";
    private ActionBar actionBar;

    public ActionBarTitleHandler(ActionBar actionBar) {
    	this.actionBar = actionBar;
	}
	
	@Override
	public void setValue(@Nullable Object value) {
        if (value != null) {
            // Any object is turned into text with String.valueOf; for example, the Integer 5
            // becomes "5".
            title = String.valueOf(value);
            updateActionBarConfiguration();
        }
        else {
            updateActionBarConfigurationNullValue();
        }
    }

    private void updateActionBarConfiguration() {
        // The check runs on every update, so the path taken follows the app's current setting.
        if(App.getInstance().hasCustomActionBar()){
            setActionBarCustomView(actionBar.getCustomView());
        } else {
            setActionBarNormalView();
        }
    }

    private void setActionBarCustomView(View rootView) {
        TextView actionBarTitle = (TextView) rootView.findViewById(R.id.customactionbartitle);
        // The image is looked up through getCustomView again, not through rootView; both refer to
        // the same custom view as this method is called.
        ImageView actionBarImage = (ImageView) actionBar.getCustomView().findViewById(R.id.imgactionbar);

        if(actionBarTitle != null){
            actionBarTitle.setText(title);
        }

        // Either view may be missing from the custom layout; a missing view is skipped without
        // error.
        if(actionBarImage != null){
            actionBarImage.setImageResource(R.drawable.img_logo_half);
        }
    }

    private void updateActionBarConfigurationNullValue() {
        if(App.getInstance().hasCustomActionBar() ){
            // A custom bar with no image view is skipped; without a custom bar, a null value
            // changes nothing.
            ImageView actionBarImage = (ImageView) actionBar.getCustomView().findViewById(R.id.imgactionbar);
            if(actionBarImage != null){
                actionBarImage.setImageResource(R.drawable.img_logo_full);
            }
        }
    }

	private void setActionBarNormalView() {
		actionBar.setTitle(title);
    }

	@Override
	public Object getValue() {
		// Returns the stored title, or "" if no non-null value has been set yet.
		return title;
	}

}
