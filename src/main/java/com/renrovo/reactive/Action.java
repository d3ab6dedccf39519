package com.renrovo.reactive;

/** A callback taking one value. */
public interface Action<T> {
	void invoke(T value);
}
