package com.renrovo.reactive;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hot stream without history: onNext delivers synchronously, on the caller's thread, to the observers
 * subscribed at that moment. Thread-safe. dispose() completes and drops every observer and ignores later values.
 */
public class Subject<T> implements ISubject<T> {

	private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();
	private volatile boolean disposed;

	@Override
	public void onNext(T value) {
		if (disposed)
			return;
		for (Subscription s : subscriptions) {
			if (s.active)
				s.observer.onNext(value);
		}
	}

	@Override
	public IDisposable subscribe(Observer<? super T> observer) {
		Subscription s = new Subscription(observer);
		if (!disposed)
			subscriptions.add(s);
		return s;
	}

	@Override
	public void dispose() {
		disposed = true;
		for (Subscription s : subscriptions) {
			s.dispose();
			s.observer.onCompleted();
		}
	}

	private class Subscription implements IDisposable {
		final Observer<? super T> observer;
		volatile boolean active = true;

		Subscription(Observer<? super T> observer) {
			this.observer = observer;
		}

		@Override
		public void dispose() {
			active = false;
			subscriptions.remove(this);
		}
	}
}
