package com.renrovo.reactive;

/** Receives the values of a stream and its completion. */
public abstract class Observer<T> {
	public void onNext(T value) {
	}

	public void onCompleted() {
	}
}
