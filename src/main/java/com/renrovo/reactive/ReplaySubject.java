package com.renrovo.reactive;

/** A {@link Subject} that first gives each new observer the latest value, if any. */
public class ReplaySubject<T> extends Subject<T> {

	private boolean hasValue;
	private T latest;

	@Override
	public synchronized void onNext(T value) {
		latest = value;
		hasValue = true;
		super.onNext(value);
	}

	@Override
	public synchronized IDisposable subscribe(Observer<? super T> observer) {
		IDisposable subscription = super.subscribe(observer);
		if (hasValue)
			observer.onNext(latest);
		return subscription;
	}

	@Override
	public synchronized void dispose() {
		hasValue = false;
		latest = null;
		super.dispose();
	}
}
