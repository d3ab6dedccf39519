package com.renrovo.common;

import com.renrovo.reactive.IDisposable;
import com.renrovo.reactive.IObservable;

/** Emits the PascalCase name of a property (its getter without get/is) whenever it changes. */
public interface INotifyPropertyChanged extends IDisposable {
	IObservable<String> onPropertyChanged();
}
