/*
 * Copies the source into a private list once, at creation. where builds a new instance from the
 * kept items, and toList returns a copy, so an instance's list never changes after construction.
 */
package com.renrovo.common;

import com.renrovo.reactive.Predicate;

import java.util.ArrayList;
import java.util.List;

/** Filters a sequence into a new list; a null source counts as empty. */
public class Iterables<T> {

	private final List<T> items = new ArrayList<T>();

	private Iterables(Iterable<T> source) {
		if (source != null)
			for (T item : source)
				items.add(item);
	}

	public static <T> Iterables<T> from(Iterable<T> source) {
		return new Iterables<T>(source);
	}

	public Iterables<T> where(Predicate<T> predicate) {
		List<T> kept = new ArrayList<T>();
		for (T item : items)
			if (Boolean.TRUE.equals(predicate.invoke(item)))
				kept.add(item);
		return new Iterables<T>(kept);
	}

	public List<T> toList() {
		return new ArrayList<T>(items);
	}
}
