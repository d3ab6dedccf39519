package com.renrovo.tdmf;

import com.renrovo.reactive.IScheduler;
import com.renrovo.tdmf.interfaces.IDataRetriever;
import com.renrovo.tdmf.interfaces.IIncrementalDataProvider;
import com.renrovo.tdmf.interfaces.ITDMFCombiner;
import com.renrovo.tdmf.interfaces.ITDMFObservableFactory;
import com.renrovo.tdmf.interfaces.ITDMFPublisher;

import java.util.HashSet;
import java.util.Set;

/**
 * Fetches the next page of a context: the Url of the first item of the current message's
 * "paging" section. The page is appended and published as Ready; without a next page, or when it
 * is empty or fails, the current message is published as NoMoreData. Requests are ignored while
 * one runs for the context and unless its latest data is Ready.
 */
public class IncrementalDataProvider implements IIncrementalDataProvider {

    static final String PAGING = "paging";

    private final IScheduler scheduler;
    private final ITDMFCombiner combiner;
    private final IDataRetriever<TDMFMessage> dataRetriever;
    private final ITDMFObservableFactory observables;
    private final ITDMFPublisher publisher;
    private final Set<String> running = new HashSet<String>();

    public IncrementalDataProvider(IScheduler scheduler, ITDMFCombiner combiner, IDataRetriever<TDMFMessage> dataRetriever,
                                   ITDMFObservableFactory observables, ITDMFPublisher publisher) {
        this.scheduler = scheduler;
        this.combiner = combiner;
        this.dataRetriever = dataRetriever;
        this.observables = observables;
        this.publisher = publisher;
    }

    @Override
    public void needsMoreData(final String context) {
        final TDMFData start = TDMFObservableFactory.latest(observables, context);
        synchronized (running) {
            if (start == null || start.getState() != TDMFData.State.Ready || !running.add(context))
                return;
        }
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                TDMFMessage current = start.getMessage();
                TDMFData result = TDMFData.noMoreData(current);
                try {
                    Section paging = current.getSection(PAGING);
                    String next = paging.Items.length > 0 ? paging.Items[0].Url : "";
                    TDMFMessage page = next.isEmpty() ? null : dataRetriever.retrieve(next);
                    if (page != null && hasItems(page))
                        result = TDMFData.ready(combiner.combine(current, page));
                } catch (Exception e) {
                    // Failed would clear the list, so the page so far stays as NoMoreData.
                }
                synchronized (running) {
                    running.remove(context);
                }
                // A reload during the fetch has replaced the data; the page no longer fits it.
                if (TDMFObservableFactory.latest(observables, context) == start)
                    publisher.publishTDMF(context, result);
            }
        });
    }

    private static boolean hasItems(TDMFMessage page) {
        for (Section section : page.Sections)
            if (!PAGING.equals(section.ID) && section.Items.length > 0)
                return true;
        return false;
    }
}
