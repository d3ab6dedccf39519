package com.renrovo.common;

/** Debug logging; getLogger gives a logger scoped to its owner. */
public interface ILogger {
	void debug(String message);

	ILogger getLogger(Object owner);
}
