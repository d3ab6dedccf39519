/*
 * Builds the broadcast intents for data states: ready, loading, failed with extras, and popup.
 * Most action names come from string resources that are read once when the class is initialised,
 * so the App instance must exist before this class is first used.
 */
package com.renrovo.pocket.intents;

import android.content.Intent;
import android.os.Bundle;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;

public class TDMFIntent {
	public static final Intent getReadyIntent() {
		return new Intent(TDMFIntent.READY);
	}
	
	public static final Intent getLoadingIntent() {
		return new Intent(TDMFIntent.LOADING);
	}
	
	public static final Intent getFailedIntent(Bundle extras) {
		Intent intent = new Intent(TDMFIntent.FAILED);
		// The failure intent carries the given extras, such as the flags an error screen reads.
		intent.putExtras(extras);
		return intent;
	}
	
	public static final Intent getPopUpIntent() {
		return new Intent(TDMFIntent.POPUP);
	}
	
	/**
	 * Static initialisers run on first use of the class; a failure to get the App instance or the
	 * resource here makes the class unusable.
	 */
	public static final String READY = App.getInstance().getString(R.string.tdmf_ready_intent);
	public static final String LOADING = App.getInstance().getString(R.string.tdmf_loading_intent);
	public static final String FAILED = App.getInstance().getString(R.string.tdmf_failed_intent);
	/**
	 * Unlike the other actions, this one is a fixed literal and not a resource.
	 */
	public static final String POPUP = "com.renrovo.whitelabel.POPUP";
}
