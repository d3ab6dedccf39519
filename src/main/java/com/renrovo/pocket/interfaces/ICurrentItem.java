package com.renrovo.pocket.interfaces;

/**
 * A source that keeps which of its elements is the current one.
 */
public interface ICurrentItem {
    void setIndex(int index);
}
