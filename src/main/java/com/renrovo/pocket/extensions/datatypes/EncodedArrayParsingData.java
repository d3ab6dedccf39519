package com.renrovo.pocket.extensions.datatypes;

/**
 * The keys, in order, of an extension sent as a positional array.
 */
public interface EncodedArrayParsingData {
    String[] getKeys();

    int getNumberOfKeys();
}
