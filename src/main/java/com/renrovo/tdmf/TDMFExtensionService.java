package com.renrovo.tdmf;

import com.renrovo.tdmf.interfaces.ITDMFExtensionParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The extension parsers by exact, case-sensitive extension name.
 */
public class TDMFExtensionService {

    private final Map<String, ITDMFExtensionParser> parsers = new HashMap<String, ITDMFExtensionParser>();

    public void register(String name, ITDMFExtensionParser parser) {
        parsers.put(name, parser);
    }

    /**
     * Null when no parser is registered under the name.
     */
    public ITDMFExtensionParser parserFor(String name) {
        return parsers.get(name);
    }
}
