package com.renrovo.tdmf.interfaces;

import com.renrovo.reactive.IObservable;
import com.renrovo.tdmf.TDMFData;

/**
 * One data stream per context. A new subscriber gets the latest value first.
 */
public interface ITDMFObservableFactory {
    IObservable<TDMFData> observableFor(String context);
}
