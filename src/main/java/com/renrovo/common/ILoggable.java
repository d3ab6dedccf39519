package com.renrovo.common;

/** An object that accepts a logger. */
public interface ILoggable {
	void setLogger(ILogger logger);
}
