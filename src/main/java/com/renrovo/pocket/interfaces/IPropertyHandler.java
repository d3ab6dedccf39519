package com.renrovo.pocket.interfaces;

/**
 * A single value shown somewhere in the UI.
 */
public interface IPropertyHandler {
    void setValue(Object value);

    Object getValue();
}
