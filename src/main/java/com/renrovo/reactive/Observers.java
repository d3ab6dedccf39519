/*
 * Wraps callbacks as Observer instances; fromAction is fromActions without a completion callback,
 * so completion then does nothing.
 */
package com.renrovo.reactive;

/** Builds observers from callbacks. */
public final class Observers {
	private Observers() {
	}

	public static <T> Observer<T> fromAction(Action<T> onNext) {
		return fromActions(onNext, null);
	}

	/** onCompleted may be null. */
	public static <T> Observer<T> fromActions(final Action<T> onNext, final VoidAction onCompleted) {
		return new Observer<T>() {
			@Override
			public void onNext(T value) {
				onNext.invoke(value);
			}

			@Override
			public void onCompleted() {
				// This null check is what lets fromAction pass null.
				if (onCompleted != null)
					onCompleted.invoke();
			}
		};
	}
}
