package com.renrovo.pocket.interfaces;

/**
 * Sets the screen orientation allowed for a context.
 */
public interface IOrientationHandler {
    void rotate(String contextName);
}
