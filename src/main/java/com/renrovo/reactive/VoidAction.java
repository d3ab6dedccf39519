package com.renrovo.reactive;

/** A callback without arguments. */
public interface VoidAction {
	void invoke();
}
