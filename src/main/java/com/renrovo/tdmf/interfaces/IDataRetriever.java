package com.renrovo.tdmf.interfaces;

/**
 * Fetches and parses the data at a location. Blocking; callers run it off the UI thread.
 */
public interface IDataRetriever<T> {
    T retrieve(String location) throws Exception;
}
