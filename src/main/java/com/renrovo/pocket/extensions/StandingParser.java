package com.renrovo.pocket.extensions;

/**
 * The "Standing" extension, kept as a JSON tree.
 */
public class StandingParser extends JsonTreeParser {
}
