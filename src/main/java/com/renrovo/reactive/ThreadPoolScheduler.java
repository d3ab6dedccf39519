/*
 * Runs tasks on a shared cached thread pool, which reuses idle threads and creates new ones when
 * every thread is busy.
 */
package com.renrovo.reactive;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs each task on a pool thread and returns at once. */
public class ThreadPoolScheduler implements IScheduler {
	public static final ThreadPoolScheduler instance = new ThreadPoolScheduler();

	private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable task) {
			Thread thread = new Thread(task, "pool");
			// Daemon threads do not keep the JVM running once the other threads have ended.
			thread.setDaemon(true);
			return thread;
		}
	});

	@Override
	public void schedule(Runnable task) {
		pool.execute(task);
	}
}
