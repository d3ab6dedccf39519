package com.renrovo.reactive;

/** A function from one argument to a result. */
public interface Func<T, TResult> {
	TResult invoke(T arg);
}
