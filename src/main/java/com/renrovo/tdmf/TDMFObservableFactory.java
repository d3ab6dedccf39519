/*
 * Keeps one data stream per context and fills it from location fetches that run on a scheduler. A
 * location request gets or creates the context's stream, takes the next request number for that
 * context, emits Loading, then schedules a retrieve whose result is emitted only while that number
 * is still the newest. The stream and request maps are shared between caller threads and the
 * scheduler, and every access to them goes through the synchronized helpers.
 */
package com.renrovo.tdmf;

import com.renrovo.common.ILoggable;
import com.renrovo.common.ILogger;
import com.renrovo.common.NullLogger;
import com.renrovo.reactive.Action;
import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.IScheduler;
import com.renrovo.reactive.ISubject;
import com.renrovo.reactive.Observers;
import com.renrovo.reactive.ReplaySubject;
import com.renrovo.tdmf.interfaces.IDataRetriever;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.interfaces.ITDMFPublisher;

import java.util.HashMap;
import java.util.Map;

/**
 * One replaying stream per context, created on first use. Publishing a location emits Loading at
 * once, then Ready or Failed from the background scheduler; an answer overtaken by a newer request
 * for the same context is dropped.
 */
public class TDMFObservableFactory implements ITDMFObservableFactory, ITDMFPublisher, ILoggable {

    private final IDataRetriever<TDMFMessage> dataRetriever;
    private final IScheduler scheduler;
    /**
     * Streams are created lazily and kept for the factory's lifetime, so later subscribers to a
     * context share one subject.
     */
    private final Map<String, ISubject<TDMFData>> streams = new HashMap<String, ISubject<TDMFData>>();
    /**
     * The last request number handed out per context; the stale-answer check compares against it.
     */
    private final Map<String, Integer> requests = new HashMap<String, Integer>();
    private ILogger logger = NullLogger.instance;

    public TDMFObservableFactory(IDataRetriever<TDMFMessage> dataRetriever, IScheduler scheduler) {
        this.dataRetriever = dataRetriever;
        this.scheduler = scheduler;
    }

    @Override
    public IObservable<TDMFData> observableFor(String context) {
        return streamFor(context);
    }

    private synchronized ISubject<TDMFData> streamFor(String context) {
        ISubject<TDMFData> stream = streams.get(context);
        if (stream == null) {
            stream = new ReplaySubject<TDMFData>();
            streams.put(context, stream);
        }
        return stream;
    }

    private synchronized int nextRequest(String context) {
        Integer last = requests.get(context);
        // The first request for a context is 1, and each later one adds 1.
        int request = last == null ? 1 : last + 1;
        requests.put(context, request);
        return request;
    }

    private synchronized boolean isLatest(String context, int request) {
        // The stored Integer is unboxed here; a count always exists because nextRequest ran for
        // this context before the task was scheduled.
        return requests.get(context) == request;
    }

    @Override
    public void publishTDMF(final String context, final String location) {
        final ISubject<TDMFData> stream = streamFor(context);
        final int request = nextRequest(context);
        logger.debug("Requesting " + location + " for context " + context);
        // Loading goes out synchronously, before the fetch is queued, so subscribers see it ahead
        // of any Ready or Failed.
        stream.onNext(TDMFData.loading);
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                TDMFData data;
                try {
                    TDMFMessage message = dataRetriever.retrieve(location);
                    // A null message counts as a failure, the same as a thrown exception.
                    data = message != null ? TDMFData.ready(message) : TDMFData.failed;
                } catch (Exception e) {
                    logger.debug("Request " + location + " for context " + context + " failed: " + e);
                    data = TDMFData.failed;
                }
                // Example: requests 1 and 2 for one context; if answer 1 arrives after 2 was
                // numbered, 1 is no longer latest and is dropped.
                if (isLatest(context, request))
                    stream.onNext(data);
            }
        });
    }

    @Override
    public void publishTDMF(String context, TDMFData data) {
        streamFor(context).onNext(data);
    }

    /**
     * The value the context's stream replays now, or null before any.
     */
    public static TDMFData latest(ITDMFObservableFactory observables, String context) {
        // A one-element array, because the anonymous action can only capture a final local.
        final TDMFData[] latest = new TDMFData[1];
        // Subscribes and disposes at once, keeping whatever value was delivered during the
        // subscribe call.
        observables.observableFor(context).subscribe(Observers.fromAction(new Action<TDMFData>() {
            @Override
            public void invoke(TDMFData data) {
                latest[0] = data;
            }
        })).dispose();
        return latest[0];
    }

    @Override
    public void setLogger(ILogger logger) {
        // Stores the logger that the given one derives for this object, not the given logger
        // itself.
        this.logger = logger.getLogger(this);
    }
}
