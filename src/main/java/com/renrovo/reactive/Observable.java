/*
 * Each operator wraps the upstream IObservable in a new Observable whose subscribe builds a fresh
 * Sink, attaches it to the upstream and returns it as the subscription. Values flow from the
 * source through a chain of sinks, and each sink transforms or filters a value before emit hands
 * it to the next observer. A sink records the upstream subscriptions it holds, and disposing or
 * completing it releases them once. Per-subscription state such as counters and last values lives
 * in the sink, so two subscriptions to the same operator never share it.
 */
package com.renrovo.reactive;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Fluent operators over a stream. Every operator returns a new instance; each subscription gets its own
 * state, and disposing it stops delivery and releases the upstream subscriptions.
 */
public class Observable<T> implements IObservable<T> {

	/**
	 * The upstream stream that each operator's sink attaches to; subscribe on this wrapper passes
	 * straight through to it.
	 */
	private final IObservable<T> source;

	Observable(IObservable<T> source) {
		this.source = source;
	}

	@Override
	public IDisposable subscribe(Observer<? super T> observer) {
		return source.subscribe(observer);
	}

	/** Merges the streams the selector returns for every value. */
	public <R> Observable<R> flatten(final Func<T, IObservable<R>> selector) {
		return new Observable<R>(new IObservable<R>() {
			@Override
			public IDisposable subscribe(Observer<? super R> observer) {
				return new Sink<T, R>(observer) {
					@Override
					public void onNext(T value) {
						// Each inner subscription is added to the sink, so disposing the merged
						// stream also ends every inner stream.
						add(selector.invoke(value).subscribe(new Observer<R>() {
							@Override
							public void onNext(R inner) {
								emit(inner);
							}
						}));
					}

					// The source's end passes no completion downstream, and inner streams keep
					// delivering until disposal.
					@Override
					public void onCompleted() {
					}
				}.attach(source);
			}
		});
	}

	public Observable<T> where(final Func<T, Boolean> predicate) {
		return new Observable<T>(new IObservable<T>() {
			@Override
			public IDisposable subscribe(Observer<? super T> observer) {
				return new Sink<T, T>(observer) {
					@Override
					public void onNext(T value) {
						// Boolean.TRUE.equals treats a null predicate result like false, so the
						// value is dropped.
						if (Boolean.TRUE.equals(predicate.invoke(value)))
							emit(value);
					}
				}.attach(source);
			}
		});
	}

	public <R> Observable<R> select(final Func<T, R> selector) {
		return new Observable<R>(new IObservable<R>() {
			@Override
			public IDisposable subscribe(Observer<? super R> observer) {
				return new Sink<T, R>(observer) {
					@Override
					public void onNext(T value) {
						emit(selector.invoke(value));
					}
				}.attach(source);
			}
		});
	}

	/** Delivers values and completion through the scheduler, in their order. */
	public Observable<T> observeOn(final IScheduler scheduler) {
		return new Observable<T>(new IObservable<T>() {
			@Override
			public IDisposable subscribe(Observer<? super T> observer) {
				return new Sink<T, T>(observer) {
					// Tasks waiting for the scheduler, guarded by this queue's lock, so values
					// posted from several threads keep their arrival order.
					private final Queue<Runnable> pending = new LinkedList<Runnable>();
					// True while a drain task is scheduled or running; while it is true, new tasks
					// are only queued.
					private boolean scheduled;

					@Override
					public void onNext(final T value) {
						post(new Runnable() {
							@Override
							public void run() {
								emit(value);
							}
						});
					}

					@Override
					public void onCompleted() {
						post(new Runnable() {
							@Override
							public void run() {
								complete();
							}
						});
					}

					private void post(Runnable task) {
						synchronized (pending) {
							pending.add(task);
							if (scheduled)
								return;
							scheduled = true;
						}
						// A drain is scheduled only by the first post after the queue empties. The
						// drain runs queued tasks until the queue is empty and clears scheduled
						// inside the same lock, so a task added meanwhile is either picked up by
						// this loop or schedules a new drain. E.g. three values posted quickly
						// give one scheduled task that emits all three in order.
						scheduler.schedule(new Runnable() {
							@Override
							public void run() {
								while (true) {
									Runnable next;
									synchronized (pending) {
										next = pending.poll();
										if (next == null) {
											scheduled = false;
											return;
										}
									}
									// Runs outside the lock, so emitting downstream does not block
									// threads that are posting.
									next.run();
								}
							}
						});
					}
				}.attach(source);
			}
		});
	}

	/**
	 * The first count values; the next value (or the source's end) completes and unsubscribes, so
	 * FilterActivity finishes once its page moves on. Works when the source emits inside subscribe.
	 */
	public Observable<T> take(final int count) {
		return new Observable<T>(new IObservable<T>() {
			@Override
			public IDisposable subscribe(Observer<? super T> observer) {
				return new Sink<T, T>(observer) {
					// Values still allowed; it drops below zero after the limit, so every later
					// value also sees done.
					private int left = count;

					@Override
					public void onNext(T value) {
						boolean done;
						synchronized (this) {
							// take(2): the first two values see left as 2 and then 1 and pass. The
							// third sees 0 and completes, which disposes the upstream instead of
							// emitting. take(0) completes on the first value.
							done = left <= 0;
							left--;
						}
						if (done)
							complete();
						else
							emit(value);
					}
				}.attach(source);
			}
		});
	}

	/** Once both sides have a value, the pair of the latest values on every change. */
	public <U> Observable<Tuple.Pair<T, U>> combineLatest(final IObservable<U> other) {
		return new Observable<Tuple.Pair<T, U>>(new IObservable<Tuple.Pair<T, U>>() {
			@Override
			public IDisposable subscribe(Observer<? super Tuple.Pair<T, U>> observer) {
				final CombineSink<T, U> sink = new CombineSink<T, U>(observer);
				sink.attach(source);
				// The sink owns both subscriptions: attach adds the source's and add adds the
				// other's, so disposing the sink ends both.
				sink.add(other.subscribe(new Observer<U>() {
					@Override
					public void onNext(U value) {
						sink.update(1, value);
					}
				}));
				return sink;
			}
		});
	}

	/** Drops a value equal to the previous one. */
	public Observable<T> distinctUntilChanged() {
		return new Observable<T>(new IObservable<T>() {
			@Override
			public IDisposable subscribe(Observer<? super T> observer) {
				return new Sink<T, T>(observer) {
					// hasLast tells "no value yet" apart from a last value of null, so the first
					// value always passes, null included.
					private boolean hasLast;
					private T last;

					@Override
					public void onNext(T value) {
						synchronized (this) {
							// Compares with equals, and two nulls count as equal.
							if (hasLast && (last == null ? value == null : last.equals(value)))
								return;
							hasLast = true;
							last = value;
						}
						emit(value);
					}
				}.attach(source);
			}
		});
	}

	/** Emits the value first, then the source's values. */
	public Observable<T> startWith(final T value) {
		return new Observable<T>(new IObservable<T>() {
			@Override
			public IDisposable subscribe(Observer<? super T> observer) {
				Sink<T, T> sink = new Sink<T, T>(observer) {
					@Override
					public void onNext(T next) {
						emit(next);
					}
				};
				// Emitted before the source is attached, so the observer gets it ahead of any
				// value the source delivers inside subscribe.
				sink.emit(value);
				return sink.attach(source);
			}
		});
	}

	/** Forwards to one downstream observer until disposed or completed; owns the upstream subscriptions. */
	private abstract static class Sink<T, R> extends Observer<T> implements IDisposable {
		private final Observer<? super R> downstream;
		/**
		 * Upstream subscriptions, guarded by this list's lock together with the disposed flag.
		 */
		private final List<IDisposable> upstream = new ArrayList<IDisposable>();
		/**
		 * Volatile, because emit reads it without the lock and must stop forwarding once another
		 * thread releases.
		 */
		private volatile boolean disposed;

		Sink(Observer<? super R> downstream) {
			this.downstream = downstream;
		}

		IDisposable attach(IObservable<? extends T> source) {
			add(source.subscribe(this));
			return this;
		}

		void add(IDisposable subscription) {
			synchronized (upstream) {
				if (!disposed) {
					upstream.add(subscription);
					return;
				}
			}
			// A subscription that arrives after release is disposed at once instead of kept. This
			// happens when the source completes inside its own subscribe call.
			subscription.dispose();
		}

		void emit(R value) {
			if (!disposed)
				downstream.onNext(value);
		}

		void complete() {
			// release returns true only on its first call, so downstream completes at most once,
			// and never after dispose.
			if (release())
				downstream.onCompleted();
		}

		@Override
		public void onCompleted() {
			complete();
		}

		@Override
		public void dispose() {
			release();
		}

		private boolean release() {
			List<IDisposable> subscriptions;
			synchronized (upstream) {
				if (disposed)
					return false;
				disposed = true;
				// Copied and cleared under the lock, then disposed outside it, so the upstream
				// dispose calls run without holding the lock.
				subscriptions = new ArrayList<IDisposable>(upstream);
				upstream.clear();
			}
			for (IDisposable subscription : subscriptions)
				subscription.dispose();
			return true;
		}
	}

	/** Keeps the latest value of each side and emits their pair once both sides have one. */
	private static class CombineSink<T, U> extends Sink<T, Tuple.Pair<T, U>> {
		/**
		 * Slot 0 holds the source's latest value and slot 1 the other side's; has marks which
		 * slots are filled, so null values still count.
		 */
		private final Object[] latest = new Object[2];
		private final boolean[] has = new boolean[2];

		CombineSink(Observer<? super Tuple.Pair<T, U>> downstream) {
			super(downstream);
		}

		@Override
		public void onNext(T value) {
			update(0, value);
		}

		@Override
		public void onCompleted() {
		}

		@SuppressWarnings("unchecked")
		void update(int side, Object value) {
			Tuple.Pair<T, U> pair = null;
			synchronized (latest) {
				latest[side] = value;
				has[side] = true;
				// E.g. source a, then other 1, then source b: the first update emits nothing, the
				// second emits (a, 1), the third emits (b, 1).
				if (has[0] && has[1])
					pair = new Tuple.Pair<T, U>((T) latest[0], (U) latest[1]);
			}
			// The pair is built under the lock but emitted outside it.
			if (pair != null)
				emit(pair);
		}
	}
}
