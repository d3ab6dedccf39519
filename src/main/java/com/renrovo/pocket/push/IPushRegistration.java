package com.renrovo.pocket.push;

/**
 * Makes sure a push registration id is stored.
 */
public interface IPushRegistration {
    void register();
}
