package com.renrovo.pocket.extensions;

/**
 * The "Result" extension, kept as a JSON tree.
 */
public class ResultParser extends JsonTreeParser {
}
