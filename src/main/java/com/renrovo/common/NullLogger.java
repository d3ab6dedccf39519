/*
 * One shared do-nothing logger, the default of HttpTextProvider.
 */
package com.renrovo.common;

/** Logs nothing. */
public class NullLogger implements ILogger {
	public static final NullLogger instance = new NullLogger();

	private NullLogger() {
	}

	@Override
	public void debug(String message) {
	}

	@Override
	public ILogger getLogger(Object owner) {
		// Returns itself for every owner, so scoped loggers stay silent too.
		return this;
	}
}
