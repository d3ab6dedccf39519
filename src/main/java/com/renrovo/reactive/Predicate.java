package com.renrovo.reactive;

/** A test on one item. */
public interface Predicate<T> {
	Boolean invoke(T item);
}
