package com.renrovo.pocket.interfaces;

/**
 * Registers services by type, and optionally under a name when one type has several instances.
 */
public interface IServiceRegistry {
    void registerService(Class<?> service, Object instance);

    void registerService(Class<?> service, Object instance, String name);
}
