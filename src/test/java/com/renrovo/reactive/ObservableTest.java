/*
 * Unit tests of the reactive operators, run without Android. They cover take(1) behind a where
 * filter on a replay source, order and cancellation under observeOn, release of merged inner
 * streams in flatten, and combineLatest with distinctUntilChanged and startWith over two replay
 * sources. Each test drives its sources by hand with onNext and compares what plain lists
 * collected.
 */
package com.renrovo.reactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ObservableTest {

	/**
	 * As SplashFragment and FilterActivity: a replayed value arrives inside subscribe and take(1) passes it on;
	 * the next value completes it, once.
	 */
	@Test
	public void takeOneDeliversAValueEmittedInsideSubscribeAndCompletesOnTheNext() {
		// Three values are buffered before anyone subscribes, so subscribe replays them at once;
		// only "Ready" passes the startsWith("Re") filter.
		ReplaySubject<String> configs = new ReplaySubject<String>();
		configs.onNext("Failed");
		configs.onNext("Loading");
		configs.onNext("Ready");
		final List<String> got = new ArrayList<String>();
		// A one-element array, so the completion lambda can increment a counter it captures.
		final int[] completed = { 0 };
		IDisposable subscription = Observables.from(configs).where(s -> s.startsWith("Re")).take(1)
				.subscribe(Observers.fromActions(got::add, () -> completed[0]++));
		// This value also passes the filter, so it reaches take after its one value: it must not
		// be delivered, and the completion count must stay at one.
		configs.onNext("Ready again");
		subscription.dispose();

		assertEquals(Arrays.asList("Ready"), got);
		assertEquals(1, completed[0]);
	}

	@Test
	public void observeOnKeepsTheOrderOnAPoolAndDisposeDropsPendingValues() throws Exception {
		Subject<Integer> source = new Subject<Integer>();
		// The pool may deliver on other threads, so the list is synchronized and a latch counts
		// the 500 deliveries.
		final List<Integer> got = Collections.synchronizedList(new ArrayList<Integer>());
		final CountDownLatch done = new CountDownLatch(500);
		Observables.from(source).observeOn(ThreadPoolScheduler.instance).subscribe(Observers.fromAction((Integer i) -> {
			got.add(i);
			done.countDown();
		}));
		List<Integer> sent = new ArrayList<Integer>();
		for (int i = 0; i < 500; i++) {
			sent.add(i);
			source.onNext(i);
		}
		// Waits up to ten seconds for all 500. The equality then requires that they arrived in
		// send order, not merely that all arrived.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(sent, got);

		final List<Runnable> queue = new ArrayList<Runnable>();
		final List<Integer> late = new ArrayList<Integer>();
		// The scheduler here is a plain list: each delivery is queued as a Runnable and runs only
		// in the loop below, so dispose happens while value 1 is still pending.
		IDisposable subscription = Observables.from(source).observeOn(queue::add).subscribe(Observers.fromAction(late::add));
		source.onNext(1);
		subscription.dispose();
		source.onNext(2);
		for (Runnable task : queue)
			task.run();
		// Running the queued task after dispose must deliver nothing, even for the value sent
		// before dispose.
		assertTrue(late.isEmpty());
	}

	/** As MenuViewModel and AdvertisingPresenter: every context's stream is merged; dispose releases them all. */
	@Test
	public void flattenMergesAndDisposeStopsEveryInnerStream() {
		final Map<String, Subject<Integer>> streams = new HashMap<String, Subject<Integer>>();
		streams.put("a", new Subject<Integer>());
		streams.put("b", new Subject<Integer>());
		Subject<String> contexts = new Subject<String>();
		List<Integer> got = new ArrayList<Integer>();
		// The selector looks each context up in the map; the cast turns the stored Subject into
		// the IObservable that flatten expects.
		IDisposable subscription = Observables.from(contexts).flatten((String c) -> (IObservable<Integer>) streams.get(c))
				.subscribe(Observers.fromAction(got::add));
		contexts.onNext("a");
		contexts.onNext("b");
		streams.get("a").onNext(1);
		streams.get("b").onNext(2);
		// Values 3 and 4 on the inner subjects must not arrive after this, which shows that both
		// inner subscriptions were released.
		subscription.dispose();
		streams.get("a").onNext(3);
		streams.get("b").onNext(4);

		assertEquals(Arrays.asList(1, 2), got);
	}

	/** The chain of GoogleInterstitialDFPAdvertising over its loaded and visible flags. */
	@Test
	public void loadedAndVisibleFlagsCombineAsTheInterstitialUsesThem() {
		ReplaySubject<Boolean> loaded = new ReplaySubject<Boolean>();
		ReplaySubject<Boolean> visible = new ReplaySubject<Boolean>();
		// startWith puts (false,false) first for each subscriber; distinctUntilChanged drops any
		// pair equal to the one before it.
		Observable<Tuple.Pair<Boolean, Boolean>> both = Observables.from(loaded).combineLatest(Observables.from(visible))
				.distinctUntilChanged().startWith(new Tuple.Pair<>(false, false));
		List<Tuple.Pair<Boolean, Boolean>> got = new ArrayList<Tuple.Pair<Boolean, Boolean>>();
		both.subscribe(Observers.fromAction(got::add));
		loaded.onNext(true);
		visible.onNext(false);
		// The repeated false would give (true,false) again, which distinctUntilChanged drops.
		visible.onNext(false);
		visible.onNext(true);
		List<Tuple.Pair<Boolean, Boolean>> later = new ArrayList<Tuple.Pair<Boolean, Boolean>>();
		// Per the expected list below, a late subscriber gets the start pair and then only the
		// current combination, (true,true).
		both.subscribe(Observers.fromAction(later::add));

		// Traced for the first subscriber: the start pair comes first. loaded=true alone yields no
		// pair, then visible=false gives (true,false) and visible=true gives (true,true).
		assertEquals(Arrays.asList(new Tuple.Pair<>(false, false), new Tuple.Pair<>(true, false), new Tuple.Pair<>(true, true)), got);
		assertEquals(Arrays.asList(new Tuple.Pair<>(false, false), new Tuple.Pair<>(true, true)), later);
	}
}
