/*
 * Identity projection: returns its input unchanged, including null.
 */
package com.renrovo.tdmf.projections;

import com.renrovo.tdmf.interfaces.ITDMFProjection;

public class SelfProjection<T> implements ITDMFProjection<T> {
	@Override
	public Object project(T data) {
		return data;
	}
}
