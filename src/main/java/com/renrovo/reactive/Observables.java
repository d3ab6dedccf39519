package com.renrovo.reactive;

/** Entry point to the operators of {@link Observable}. */
public final class Observables {
	private Observables() {
	}

	public static <T> Observable<T> from(IObservable<T> source) {
		return source instanceof Observable ? (Observable<T>) source : new Observable<T>(source);
	}
}
