package com.renrovo.interactive;

import com.renrovo.common.ILoggable;
import com.renrovo.common.ILogger;
import com.renrovo.common.INotifyPropertyChanged;
import com.renrovo.common.NullLogger;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.Subject;

/**
 * Base of the view models: raises property changes by PascalCase name (the getter without get/is) on the
 * caller's thread. dispose() releases every observer, and with them the bound views.
 */
public abstract class ViewModel implements INotifyPropertyChanged, ILoggable {

	protected ILogger logger = NullLogger.instance;

	private final Subject<String> propertyChanges = new Subject<String>();

	@Override
	public IObservable<String> onPropertyChanged() {
		return propertyChanges;
	}

	protected void raisePropertyChanged(String propertyName) {
		propertyChanges.onNext(propertyName);
	}

	@Override
	public void setLogger(ILogger logger) {
		this.logger = logger.getLogger(this);
	}

	@Override
	public void dispose() {
		propertyChanges.dispose();
	}
}
