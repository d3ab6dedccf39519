/*
 * Shows a generic error screen for a navigation context whose data failed to load. It picks the
 * message from the fragment arguments, and retry or pull-to-refresh reloads the current
 * navigation. It can leave in two ways. When the data becomes ready, showPage pops the error's
 * back stack entry and keeps the page. When it is destroyed any other way, such as by Back, it
 * pops the current context's entry and everything above it, then reloads.
 */
package com.renrovo.pocket.interactive;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.IServiceLocator;
import com.renrovo.tdmf.FragmentHandler;
import com.renrovo.tdmf.interfaces.INavigationManager;

@SuppressWarnings("deprecation")
public class ErrorFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private IServiceLocator serviceLocator = App.getInstance();
	private INavigationManager navigationManager = serviceLocator.getService(INavigationManager.class);
	/**
	 * The fragment handler is resolved by its name, "service_fragment_handler_main".
	 */
	private FragmentHandler  fragmentHandler = serviceLocator.getService(FragmentHandler.class,"service_fragment_handler_main");
	
	private Button retry;
	private TextView error_message;

	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Set by showPage so that onDestroy can tell a recovery apart from the user leaving.
	 */
	private boolean pageShown;

	public ErrorFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.generic_error, container, false);
		retry = (Button) rootView.findViewById(R.id.retry);
		error_message = (TextView) rootView.findViewById(R.id.error_message);
		// Logs every back stack entry name under the STACK tag, for debugging only; it has no
		// effect on the screen.
		for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
			Log.d("STACK", getFragmentManager().getBackStackEntryAt(i).getName());
		}
	    
	    swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pull_to_refresh_layout);

	    // Turns off the activity's progress indicator in its title bar, because loading has ended
	    // in failure.
	    getActivity().setProgressBarIndeterminateVisibility(false);

        // Without arguments (a failure broadcast with no extras) no message is set. Later checks
        // overwrite the text: isMessageError beats isContentNull, which beats isConnected.
        Bundle bundle = getArguments() != null ? getArguments() : Bundle.EMPTY;
        if (null != bundle.get("isConnected")) {
            // When isConnected is true the error is technical; when it is false the error is a
            // network error.
            if (bundle.getBoolean("isConnected"))
                error_message.setText(R.string.technical_error_message);
            else
                error_message.setText(R.string.network_error_message);
        }

        if (null != bundle.get("isContentNull"))
            error_message.setText(R.string.content_null_error_message);
        
        if (null != bundle.get("isMessageError"))
            error_message.setText(bundle.getString("isMessageError", ""));
        

	    // The layout may have no pull-to-refresh container; in that case only the retry button
	    // triggers a reload.
	    if (swipeRefreshLayout != null) {
	    	swipeRefreshLayout.setColorSchemeResources(R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4);
	    	swipeRefreshLayout.setOnRefreshListener(this);
		}
	    
	    retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
								
				// The retry button follows the same path as a pull-to-refresh.
				onRefresh();
			}
		});
	    
		return rootView;
	}
	
	@Override
	public void onRefresh() {
		// The spinner is stopped at once instead of waiting for the reload, which reports its
		// progress through its own intents.
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setRefreshing(false);
		
		navigationManager.reload();
	}
	
	/**
	 * Takes this screen away and leaves the page it stands for, whose data is Ready again.
	 */
	public void showPage() {
		// Must be set before the pop, because the pop destroys this fragment and onDestroy reads
		// the flag to skip the Back handling.
		pageShown = true;
		// Pops up to and including the entry tagged with the error tag, which leaves the page
		// below it in view.
		getFragmentManager().popBackStack(RefreshableFragment.errorTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// After showPage the page is already in view, so popping the context and reloading would
		// discard it.
		if (pageShown)
			return;

		// Back: pops the current context's back stack entry and everything above it, then reloads
		// navigation: after the transaction that destroys this fragment, and not once the
		// activity is gone.
		final FragmentManager fragmentManager = getFragmentManager();
		// The manager and context are captured now, since the posted task runs after this fragment
		// is detached and the context may change before then.
		final String context = navigationManager.getCurrentContext();
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// If the activity was finished rather than the fragment popped, the task stops
				// here and does not touch a destroyed manager.
				if (fragmentManager.isDestroyed())
					return;
				fragmentManager.popBackStackImmediate(context, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				navigationManager.reload();
			}
		});
	}
}
