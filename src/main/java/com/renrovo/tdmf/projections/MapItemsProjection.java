/*
 * Applies mapItems to the input, then projects the mapped value with source; with
 * FilterHiddenItems and FirstItemProjection it yields the first item that isn't hidden.
 */
package com.renrovo.tdmf.projections;

import com.renrovo.reactive.Func;
import com.renrovo.tdmf.interfaces.ITDMFProjection;

public class MapItemsProjection<T, T1> implements ITDMFProjection<T> {
	private final ITDMFProjection source;
    private Func<T, T1> mapItems;

    public  MapItemsProjection(ITDMFProjection source, Func<T, T1> mapItems) {

		this.source = source;
        this.mapItems = mapItems;
	}
	
	@Override
	public Object project(T data) {
		return source.project(mapItems.invoke(data));
	}
}
