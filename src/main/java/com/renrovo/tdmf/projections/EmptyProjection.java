/*
 * Singleton projection that ignores its input and always yields null, for any data including null.
 */
package com.renrovo.tdmf.projections;

import com.renrovo.tdmf.interfaces.ITDMFProjection;

public class EmptyProjection implements ITDMFProjection<Object> {
	public final static ITDMFProjection instance = new EmptyProjection();

    private EmptyProjection() {
    }

    @Override
	public Object project(Object data) {
		return null;
	}
}
