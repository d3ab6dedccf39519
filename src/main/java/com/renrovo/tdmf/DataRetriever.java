/*
 * Connects an HTTP text provider to a parser: retrieve fetches the text at the location and
 * returns what the parser makes of it.
 */
package com.renrovo.tdmf;

import com.renrovo.common.HttpTextProvider;
import com.renrovo.tdmf.interfaces.IDataRetriever;
import com.renrovo.tdmf.interfaces.IParser;

/**
 * Fetches the text at a url and parses it.
 */
public class DataRetriever<T> implements IDataRetriever<T> {

    private final HttpTextProvider textProvider;
    private final IParser<T> parser;

    public DataRetriever(HttpTextProvider textProvider, IParser<T> parser) {
        this.textProvider = textProvider;
        this.parser = parser;
    }

    @Override
    public T retrieve(String location) throws Exception {
        // Exceptions from fetching or parsing reach the caller unchanged.
        return parser.parse(textProvider.getText(location));
    }
}
