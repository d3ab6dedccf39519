package com.renrovo.tdmf.interfaces;

/**
 * Parses the JSON text of one item extension value. The result must be Serializable, since items
 * travel as Intent extras.
 */
public interface ITDMFExtensionParser {
    Object parse(String json) throws Exception;
}
