/*
 * Holds the values for a Diva launch as Gson reads them from JSON in DivaExecutor, which copies
 * each one into a StartingConfiguration builder.
 */
package com.renrovo.pocket.extensions;

import com.renrovo.pocket.extensions.datatypes.TrackingParameters;

import java.io.Serializable;

public class Diva implements Serializable {
	
	/**
	 * Key under which an item stores its Diva JSON string.
	 */
	public static final String DIVA_EXTENSION = "Diva";
    /**
     * A single instance built with all default values.
     */
    public static final Diva empty = new Diva();
	
	// region concrete serialization fields

	private String VideoID = "";
	/**
	 * Field names match the JSON keys exactly, since a plain Gson maps fields by name; strings
	 * start empty so absent keys read as "" rather than null.
	 */
	private String Url = "";
	private String RelativeDeeplink = "";
	private String AbsoluteDeeplink = "";
	private String C1 = "";
	private String C2 = "";
	private String C3 = "";
	private String C4 = "";
	private String C5 = "";
	/**
	 * Defaults to false when the JSON omits it.
	 */
	private boolean MatchMode;
	/**
	 * Stays null when the JSON has no such object, and DivaExecutor then adds no tracking
	 * parameters.
	 */
	private TrackingParameters TrackingParameters;
	
	// endregion
	
	// region getter and setter

	public String getVideoID() {
		return VideoID;
	}

	public void setVideoID(String videoID) {
		VideoID = videoID;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getRelativeDeeplink() {
		return RelativeDeeplink;
	}

	public void setRelativeDeeplink(String relativeDeeplink) {
		RelativeDeeplink = relativeDeeplink;
	}

	public String getAbsoluteDeeplink() {
		return AbsoluteDeeplink;
	}

	public void setAbsoluteDeeplink(String absoluteDeeplink) {
		AbsoluteDeeplink = absoluteDeeplink;
	}

	public String getC1() {
		return C1;
	}

	public void setC1(String c1) {
		C1 = c1;
	}

	public String getC2() {
		return C2;
	}

	public void setC2(String c2) {
		C2 = c2;
	}

	public String getC3() {
		return C3;
	}

	public void setC3(String c3) {
		C3 = c3;
	}

	public String getC4() {
		return C4;
	}

	public void setC4(String c4) {
		C4 = c4;
	}

	public String getC5() {
		return C5;
	}

	public void setC5(String c5) {
		C5 = c5;
	}

	public boolean isMatchMode() {
		return MatchMode;
	}

	public void setMatchMode(boolean matchMode) {
		MatchMode = matchMode;
	}

	public TrackingParameters getTrackingParameters() {
		return TrackingParameters;
	}

	public void setTrackingParameters(TrackingParameters trackingParameters) {
		this.TrackingParameters = trackingParameters;
	}

	// endregion
	
	
	
}
