package com.renrovo.pocket.interfaces;

/**
 * Gives the location of the start configuration.
 */
public interface IConfigHandler {
    String getConfig();
}
