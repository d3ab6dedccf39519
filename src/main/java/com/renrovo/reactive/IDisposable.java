package com.renrovo.reactive;

/** Releases a subscription or resource; calling it again does nothing. */
public interface IDisposable {
	void dispose();
}
