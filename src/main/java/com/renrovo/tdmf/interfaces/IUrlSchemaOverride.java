package com.renrovo.tdmf.interfaces;

/**
 * Decides whether a web view url is handled here; true means the web view does not load it.
 */
public interface IUrlSchemaOverride {
    boolean override(String url);
}
