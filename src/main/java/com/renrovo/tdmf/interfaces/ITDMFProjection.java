/*
 * Turns one input of type T into an untyped Object result.
 */
package com.renrovo.tdmf.interfaces;

public interface ITDMFProjection<T> {
	Object project(T data);
}
