/*
 * Shows the filter screen as a full activity on smartphones. When the activity is created, it gets
 * the "Filter" view model, inflates the filter layout bound to it, and listens to the data stream
 * of the current navigation context. The first item that arrives is republished under "Filter" so
 * the view model can show it. When that one-item stream completes, the activity closes itself. The
 * view model and the subscription are both released in onDestroy.
 */
package com.renrovo.pocket.filter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.renrovo.binding.interfaces.IViewBinder;
import com.renrovo.interactive.ViewModel;
import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.IServiceLocator;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.Observables;
import com.renrovo.reactive.Observers;
import com.renrovo.reactive.VoidAction;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.interfaces.ITDMFPublisher;
import com.renrovo.tdmf.interfaces.IViewModelFactory;

@SuppressWarnings("deprecation")
public class FilterActivity extends Activity {

	
	/**
	 * These initializers run when the activity is constructed, before onCreate, so App.getInstance
	 * must already return the running application by then.
	 */
	private IServiceLocator	serviceLocator	= App.getInstance();
	private IViewBinder		viewBinder		= serviceLocator.getService(IViewBinder.class);
	private IViewModelFactory viewModelFactory = serviceLocator.getService(IViewModelFactory.class);
	private ITDMFPublisher tdmfPublisher = serviceLocator.getService(ITDMFPublisher.class);
	private ITDMFObservableFactory tdmfObservableFactory = serviceLocator.getService(ITDMFObservableFactory.class);	
	private INavigationManager navigationManager = serviceLocator.getService(INavigationManager.class);
	private View rootView;
	private ViewModel viewModel;
	private IDisposable subscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = (ViewModel) viewModelFactory.viewModelFor("Filter");
		rootView = viewBinder.inflate(this,viewModel, R.layout.dialog_filter, null);
		
		//subscribe the first filter context to make it visible
		IObservable<TDMFData> obs = Observables.from(tdmfObservableFactory.observableFor(navigationManager.getCurrentContext())).take(1);
		// Because of take(1), the stream ends after its first item; that completion runs the
		// second action, and it also runs if the context's stream ends without ever emitting.
		subscription = obs.subscribe(Observers.fromActions(new Action<TDMFData>() {
			
			@Override
			public void invoke(TDMFData data) {
				// Sends the context's data again under the "Filter" name, which is the same name
				// the view model was built with, so the bound filter view receives it.
				tdmfPublisher.publishTDMF("Filter", data);				
			}
		}, new VoidAction() {
			
			@Override
			public void invoke() {
				//When I finished consuming filters finish activity.
				finish();
			}
		}));
		setContentView(rootView);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Each check covers a failure earlier in onCreate that left the field null, so onDestroy
		// still releases whatever was created.
		if(viewModel != null) viewModel.dispose();
		if(subscription != null) subscription.dispose();
	}
}
