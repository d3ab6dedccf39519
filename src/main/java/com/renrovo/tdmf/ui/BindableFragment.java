/*
 * Fragment that displays a view inflated by an injected binder against a view model. The binder
 * and view model must be set before onCreateView runs. onCreateView reads the layout id and
 * location from the fragment arguments, inflates once, and returns the same view afterwards.
 * onDestroy disposes the view model when it is disposable.
 */
package com.renrovo.tdmf.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.common.ILoggable;
import com.renrovo.common.ILogger;
import com.renrovo.common.NullLogger;
import com.renrovo.reactive.IDisposable;
import com.renrovo.tdmf.interfaces.IBindableFragment;

public class BindableFragment extends Fragment implements IBindableFragment, ILoggable {

	private String location;
	private IViewBinder viewBinder;
	private Object viewModel;
	private View boundView;
	private ILogger logger = NullLogger.instance;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation happens at most once per instance and only when a binder is set. Without a
		// binder, or without arguments, the method returns null.
		if (boundView == null && viewBinder != null) {
			Bundle args = getArguments();
			if (args == null)
				return null;
			int viewId = args.getInt("viewId");
			this.location = args.getString("location");
			logger.debug("Binding to view with id " + viewId);
			logger.debug("Bindind to location" + this.location);
			boundView = viewBinder.inflate(this.getActivity(), viewModel, viewId, null);
		}
		return boundView;
	}

	@Override
	public void onDestroy ()
	{
		super.onDestroy();
		
		if (viewModel instanceof IDisposable) {	        	
            ((IDisposable)viewModel).dispose();    			
		}
	}
	
	public void setViewBinder(IViewBinder value)
	{
		this.viewBinder = value;
	}

	public void bindWith(Object viewModel) {
		this.viewModel = viewModel;
	}

	public void setLogger(ILogger logger) {
		// Keeps the logger derived for this instance, not the one passed in, so logger must not be
		// null.
		this.logger = logger.getLogger(this);
	}
	
	public String getLocation() {
		return this.location;
	}
}
