/*
 * Presents the filter on smartphones by starting FilterActivity from the given activity.
 */
package com.renrovo.pocket.filter;

import android.app.Activity;
import android.content.Intent;

@SuppressWarnings("deprecation")
public class SmartphoneFilterPresenter implements IFilterPresenter {

	private Activity activity;
	
	public SmartphoneFilterPresenter(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void present() {
		Intent filterIntent = new Intent(this.activity, FilterActivity.class);
		activity.startActivity(filterIntent);
	}

}
