package com.renrovo.pocket.interfaces;

/**
 * Typed access to configuration resources and to stored settings.
 */
public interface ISettingsManager {
    /**
     * The value of a string, bool or integer resource.
     */
    <T> T getValue(int resId);

    /**
     * The stored value of the key, or defaultValue when none is stored; the default also gives the type.
     */
    <T> T getValue(String key, T defaultValue);

    void setValue(String key, Object value);
}
