package com.renrovo.tdmf.interfaces;

import com.renrovo.tdmf.Section;

import java.util.Map;

/**
 * Gives a section's projections keyed by projection name, e.g. "List" or "First".
 */
public interface IProjectionMapFactory {
    Map<String, Object> mapFor(Section section);
}
