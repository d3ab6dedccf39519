/*
 * Contract for showing fragments under a context, with backstack and no-navigate flags, and for
 * publishing context changes.
 */
package com.renrovo.tdmf.interfaces;

import android.app.Fragment;

import com.renrovo.reactive.IObservable;

public interface IFragmentHandler {
	IObservable<String> contextChangeNotifications();
	void show(Fragment fragment, String context, boolean addToBackstack, boolean isNoNavigate);
	void removeFragmentBeforeError(String context);
}
