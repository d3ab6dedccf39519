/*
 * Handles requests whose handler string matches the push_intent resource, ignoring case, by
 * supplying a new PushFragment each time.
 */
package com.renrovo.pocket.executors;

import android.app.Fragment;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.interactive.PushFragment;
import com.renrovo.tdmf.executors.FragmentBaseExecutor;

public class PushFragmentExecutor extends FragmentBaseExecutor {

	private final int pushResId = R.string.push_intent;
	
	@Override
	protected boolean canManageTheGivenRequest(String requestHandler) {
		// The resource string is fetched through the App singleton on every call.
		return requestHandler.equalsIgnoreCase(App.getInstance().getString(pushResId));
	}

	@Override
	protected Fragment getFragmentForManagedRequest() {
		return new PushFragment();
	}

}
