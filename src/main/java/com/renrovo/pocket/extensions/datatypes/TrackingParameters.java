/*
 * Holds a tracking type string and a map of string parameters that can cross Android process or
 * component boundaries as a Parcelable. Setters return the instance so calls can be chained, and
 * the parcel constructor rebuilds exactly what writeToParcel writes.
 */
package com.renrovo.pocket.extensions.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class TrackingParameters implements Parcelable {

	public String Type;
	public HashMap<String, String> Parameters;
	/**
	 * One instance shared by all users; its public fields and setters change it in place, so any
	 * change is seen wherever it is used.
	 */
	public static final TrackingParameters empty = new TrackingParameters();

	public String getType() { return Type; }

	public TrackingParameters setType(String type) {
		this.Type = type;
		return this;
	}

	public HashMap<String, String> getParameters() {
		return Parameters;
	}
	
	public TrackingParameters setParameters(HashMap<String, String> parameters) {
		this.Parameters = parameters;
		return this;
	}

	public static final Parcelable.Creator<TrackingParameters> CREATOR
		= new Parcelable.Creator<TrackingParameters>() {
		public TrackingParameters createFromParcel(Parcel in) {
			return new TrackingParameters(in);
		}
	
		@Override
		public TrackingParameters[] newArray(int size) {
			return new TrackingParameters[size];
		}
	};

	public TrackingParameters() {
		// Defaults give an empty type and an empty map, so the getters return non-null values
		// until a setter or the public fields are changed.
		Type = "";
		Parameters = new HashMap<String, String>(0);
	}
	
	private TrackingParameters(Parcel in) {
		Type = in.readString();
		// Reads the string first and then the map; this order must match writeToParcel or the
		// parcel is read out of step.
		Parameters = (HashMap<String, String>)in.readSerializable();
	}
	
	public TrackingParameters(String type, HashMap<String, String> parameters) {
		this.Type = type;
		// Keeps the given map reference as it is, so later changes the caller makes to that map
		// show up here.
		this.Parameters = parameters;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(Type);
		dest.writeSerializable(Parameters);
	}
}
