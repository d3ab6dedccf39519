/*
 * Supplies the four key names (time, description, offset, statelabel) through the
 * EncodedArrayParsingData contract, with the key count worked out from the same array.
 */
package com.renrovo.pocket.extensions.datatypes;

public class TimeDurationParsingData implements EncodedArrayParsingData {

	private static final String TIME_KEY = "time";
	private static final String DESCRIPTION_KEY = "description";
	private static final String OFFSET_KEY = "offset";
	private static final String STATELABEL_KEY = "statelabel";
	
	/**
	 * getKeys hands out this array itself, so callers share it and any write to it is seen by
	 * every later caller.
	 */
	private static final String[] TIMEDURATION_KEYS = { TIME_KEY, DESCRIPTION_KEY, OFFSET_KEY, STATELABEL_KEY};
	private static final int NUMBER_OF_KEYS = TIMEDURATION_KEYS.length;
	

	@Override
	public String[] getKeys() {
		return TIMEDURATION_KEYS;
	}

	@Override
	public int getNumberOfKeys() {
		return NUMBER_OF_KEYS;
	}

}
