package com.renrovo.tdmf.interfaces;

/**
 * Turns a text, such as a feed document, into a value. Throws when the text does not parse.
 */
public interface IParser<T> {
    T parse(String text) throws Exception;
}
