package com.renrovo.pocket.interfaces;

/**
 * Looks services up by type, and optionally by the name they were registered under.
 */
public interface IServiceLocator {
    <T> T getService(Class<T> service);

    <T> T getService(Class<T> service, String name);
}
