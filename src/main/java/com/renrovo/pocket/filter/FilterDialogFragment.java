/*
 * Shows the filter screen as a dialog with no title that closes when the user taps outside it.
 * When its view is created, it binds the filter layout to the "Filter" view model and republishes
 * under "Filter" every item the current context's stream emits. Unlike the activity version, it
 * subscribes with no take(1) and no completion action, so it stays open until it is dismissed. The
 * view model and the subscription are released in onDestroy.
 */
package com.renrovo.pocket.filter;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.interactive.ViewModel;
import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.IServiceLocator;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.Observers;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.interfaces.ITDMFPublisher;
import com.renrovo.tdmf.interfaces.IViewModelFactory;

public class FilterDialogFragment extends DialogFragment {
	
	private IServiceLocator	serviceLocator	= App.getInstance();
	private IViewBinder		viewBinder		= serviceLocator.getService(IViewBinder.class);
	private IViewModelFactory viewModelFactory = serviceLocator.getService(IViewModelFactory.class);
	private ITDMFPublisher tdmfPublisher = serviceLocator.getService(ITDMFPublisher.class);
	private ITDMFObservableFactory tdmfObservableFactory = serviceLocator.getService(ITDMFObservableFactory.class);
	private INavigationManager navigationManager = serviceLocator.getService(INavigationManager.class);	
	
	private ViewModel viewModel;
	private View rootView;
	private IDisposable subscription;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Setting the style in onCreate makes it take effect before the dialog is built, which
		// happens before onCreateView.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewModel = (ViewModel)viewModelFactory.viewModelFor("Filter");

		rootView = viewBinder.inflate(getActivity(),viewModel, R.layout.dialog_filter, null);
		setCancelable(true);
		// getDialog is only non-null when the fragment is shown as a dialog; if it is embedded as
		// a plain fragment, this line throws.
		getDialog().setCanceledOnTouchOutside(true);
		// Every emission is republished, not just the first, and this keeps going until onDestroy
		// disposes the subscription.
		subscription = tdmfObservableFactory.observableFor(navigationManager.getCurrentContext()).subscribe(Observers.fromAction(new Action<TDMFData>() {
			
			@Override
			public void invoke(TDMFData data) {
				tdmfPublisher.publishTDMF("Filter", data);				
			}
		}));
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(viewModel != null) viewModel.dispose();
		if(subscription != null) subscription.dispose();
	}
}
