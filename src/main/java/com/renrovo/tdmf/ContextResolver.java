package com.renrovo.tdmf;

import com.renrovo.tdmf.interfaces.IContextResolver;

import java.util.Map;

/**
 * Maps an item to the context of its first behaviour found in the map (the "contexts" array,
 * e.g. isEditorial to Editorial). Null when none is mapped.
 */
public class ContextResolver implements IContextResolver {

    private final Map<String, String> contexts;

    public ContextResolver(Map<String, String> contexts) {
        this.contexts = contexts;
    }

    @Override
    public String contextFor(Item item, String context) {
        for (String behavior : item.Behaviors)
            if (contexts.containsKey(behavior))
                return contexts.get(behavior);
        return null;
    }
}
