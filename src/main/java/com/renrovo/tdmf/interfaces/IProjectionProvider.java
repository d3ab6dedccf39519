/*
 * Looks up a named projection over a list of items.
 */
package com.renrovo.tdmf.interfaces;

import com.renrovo.tdmf.Item;

import java.util.List;

public interface IProjectionProvider {
    ITDMFProjection<List<Item>> projectionFor(String name);
}
