package com.renrovo.tdmf.interfaces;

/**
 * Picks the layout id of a row.
 */
public interface ITemplateSelector<T> {
    int templateFor(T item, int position);
}
