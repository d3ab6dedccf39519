/*
 * Keeps groups in order, each a GroupedList holding a Key and its items; key lookups scan linearly
 * with equals and return the first match, or null or -1 when none matches.
 */
package com.renrovo.common;

import java.util.ArrayList;
import java.util.List;

public class GroupingList<TKey, T> extends ArrayList<GroupedList<TKey, T>> {
	private static final long serialVersionUID = 4585190351916572431L;

	public GroupedList<TKey, T> get(TKey key) {
		for (GroupedList<TKey, T> v : this) {
			if (v.Key.equals(key))
				return v;
		}
		return null;
	}

	public int indexOfKey(TKey key) {
		for (int i = 0; i < this.size(); i++) {
			if (this.get(i).Key.equals(key))
				return i;
		}
		return -1;
	}

	/**
	 * Example: groups A[1,2] and B[3] flatten to [A,1,2,B,3].
	 */
	public List<Object> toFlatList() {
		List<Object> ret = new ArrayList<Object>();
		for (GroupedList<TKey, T> v : this) {
			ret.add(v.Key);
			ret.addAll(v);
		}
		return ret;
	}
}
