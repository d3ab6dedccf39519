package com.renrovo.tdmf.interfaces;

/**
 * Asks for the next page of a context's data.
 */
public interface IIncrementalDataProvider {
    void needsMoreData(String context);
}
