/*
 * Holds the named item-list projections in registration order and answers lookups by name.
 */
package com.renrovo.tdmf.projections;

import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.IProjectionProvider;
import com.renrovo.tdmf.interfaces.ITDMFProjection;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The item-list projections by name ("List", "GroupByCategory", ...). An unknown name gets
 * EmptyProjection.
 */
public class ProjectionService implements IProjectionProvider {

    /**
     * Being a LinkedHashMap, it keeps registration order, so getNames, and any map built from it,
     * lists projections in that order.
     */
    private final Map<String, ITDMFProjection<List<Item>>> projections = new LinkedHashMap<String, ITDMFProjection<List<Item>>>();

    public void registerProjection(String name, ITDMFProjection<List<Item>> projection) {
        // Registering an existing name replaces its projection but keeps the name's first
        // position.
        projections.put(name, projection);
    }

    @Override
    public ITDMFProjection<List<Item>> projectionFor(String name) {
        ITDMFProjection<List<Item>> projection = projections.get(name);
        return projection != null ? projection : EmptyProjection.instance;
    }

    public Set<String> getNames() {
        // This is a live view of the keys, not a copy, so later registrations show up in it.
        return projections.keySet();
    }
}
