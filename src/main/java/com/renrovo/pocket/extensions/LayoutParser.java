package com.renrovo.pocket.extensions;

/**
 * The "Layout" extension, kept as a JSON tree.
 */
public class LayoutParser extends JsonTreeParser {
}
