package com.renrovo.tdmf;

import com.renrovo.tdmf.interfaces.IUrlSchemaOverride;

/**
 * Handles no url, so the web view loads every one itself.
 */
public final class NullUrlSchemaOverride implements IUrlSchemaOverride {

    public static final IUrlSchemaOverride instance = new NullUrlSchemaOverride();

    private NullUrlSchemaOverride() {
    }

    @Override
    public boolean override(String url) {
        return false;
    }
}
