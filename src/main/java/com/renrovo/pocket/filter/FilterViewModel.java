/*
 * Extends the base view model with one command that runs when a filter entry is chosen. The
 * command asks the context resolver for the context that follows from the chosen item and the
 * current context. When it gets one, it replaces the current navigation with that context and the
 * item's Url, then dismisses the filter dialog if one is showing.
 */
package com.renrovo.pocket.filter;

import android.app.DialogFragment;
import android.app.FragmentManager;

import com.renrovo.binding.interfaces.ICommand;
import com.renrovo.reactive.IObservable;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.TDMFData;
import com.renrovo.tdmf.TDMFViewModel;
import com.renrovo.tdmf.interfaces.IContextResolver;
import com.renrovo.tdmf.interfaces.IIncrementalDataProvider;
import com.renrovo.tdmf.interfaces.INavigationManager;
import com.renrovo.tdmf.interfaces.IProjectionMapFactory;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;

public class FilterViewModel extends TDMFViewModel {
	
	private ICommand filterSelected;
	public ICommand getFilterSelected() {
		return filterSelected;
	}
	
	/**
	 * The constructor parameters used inside the command are captured by the anonymous class, so
	 * they must stay effectively final.
	 */
	public FilterViewModel(IProjectionMapFactory mapFactory, IObservable<TDMFData> messages, ITDMFItemExecutor itemExecutor, 
			INavigationManager navigationManager, IIncrementalDataProvider incrementalDataProvider, String context, 
			IContextResolver contextResolver, FragmentManager fragmentManager) {
		super(mapFactory, messages, itemExecutor, navigationManager, incrementalDataProvider, context);
		
		filterSelected = new ICommand() {
			
			@Override
			public void execute(Object parameter) {
				// The parameter must be an Item; any other type throws ClassCastException here.
				Item item = (Item)parameter;				
				String nextcontext = contextResolver.contextFor(item, context);
				// A null or empty next context does nothing at all: there is no navigation, and
				// the dialog stays open.
				if (null != nextcontext && !nextcontext.isEmpty()) {
					navigationManager.navigateReplacing(nextcontext, item.Url);
					// The dialog is found by the simple class name tag, so it must have been shown
					// with that tag, or this finds nothing and the dialog stays open.
					DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(FilterDialogFragment.class.getSimpleName());
					// dismissAllowingStateLoss still works after the activity's state has been
					// saved, where a plain dismiss would throw.
					if (null != dialog) dialog.dismissAllowingStateLoss();
				}
			}
			
			@Override
			public boolean canExecute(Object parameter) {
				// The command is always enabled; a wrong parameter is only caught by the cast
				// inside execute.
				return true;
			}
		};
	}

}
