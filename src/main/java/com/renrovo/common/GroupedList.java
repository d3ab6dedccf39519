package com.renrovo.common;

import java.util.ArrayList;

/** The items of one group, under the group's Key. */
public class GroupedList<TKey, T> extends ArrayList<T> {
	private static final long serialVersionUID = -2786419063275215930L;

	public final TKey Key;

	public GroupedList(TKey key) {
		this.Key = key;
	}
}
