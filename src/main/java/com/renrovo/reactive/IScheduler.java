package com.renrovo.reactive;

/** Runs tasks somewhere else (another thread or a later turn of a looper). */
public interface IScheduler {
	void schedule(Runnable task);
}
