package com.renrovo.common;

import android.util.Log;

/** Logs through android.util.Log under a tag, dropping messages below its level. */
public class AndroidLogger implements ILogger {

	public enum LoggingLevel {
		DEBUG, INFO, NONE
	}

	private final String tag;
	private final LoggingLevel level;

	public AndroidLogger(String tag, LoggingLevel level) {
		this.tag = tag;
		this.level = level;
	}

	@Override
	public void debug(String message) {
		if (level == LoggingLevel.DEBUG)
			Log.d(tag, message);
	}

	/** The owner's simple class name becomes the tag. */
	@Override
	public ILogger getLogger(Object owner) {
		return new AndroidLogger(owner.getClass().getSimpleName(), level);
	}
}
