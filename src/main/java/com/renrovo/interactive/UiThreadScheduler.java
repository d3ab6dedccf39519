/*
 * Runs tasks on the main thread later: each call posts through a new Handler, even when the caller
 * is already on that thread.
 */
package com.renrovo.interactive;

import android.os.Handler;
import android.os.Looper;

import com.renrovo.reactive.IScheduler;

/** Posts each task to the main looper. */
public class UiThreadScheduler implements IScheduler {
	public static final UiThreadScheduler instance = new UiThreadScheduler();

	@Override
	public void schedule(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
