package com.renrovo.reactive;

/** A stream of values; the returned disposable ends the subscription. */
public interface IObservable<T> {
	IDisposable subscribe(Observer<? super T> observer);
}
