package com.renrovo.reactive;

/** A stream that values can be pushed into. */
public interface ISubject<T> extends IObservable<T>, IDisposable {
	void onNext(T value);
}
