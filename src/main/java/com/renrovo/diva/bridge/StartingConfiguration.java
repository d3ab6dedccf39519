/*
 * Holds start settings in final fields (a video id, a URL, two deeplinks, five extra strings, a
 * match flag and nested tracking parameters) and moves them between Android components as a
 * Parcelable. Callers create it through Builder, and the receiving side rebuilds it through
 * CREATOR, which reads fields in the order writeToParcel wrote them. Tracking parameters are
 * turned into strings on the way out, so each inner map arrives as a map of strings and any
 * non-map value arrives as null.
 */
package com.renrovo.diva.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class StartingConfiguration implements Parcelable {

    /**
     * Encoding of matchMode in the parcel.
     */
    private static final int TRUE = 1;
    private static final int FALSE = 0;

    private final String videoID;

    private final String url;

    private final String relativeDeeplink;

    private final String absoluteDeeplink;

    private final String c1;

    private final String c2;

    private final String c3;

    private final String c4;

    private final String c5;

    private final boolean matchMode;

    /**
     * Maps a tracking type to a map of name/value pairs; values are typed Object, so the parcel
     * code checks that each one is a Map. It is null only when read from a parcel that stored -1.
     */
    private final HashMap<String, Object> trackingParameters;

    private StartingConfiguration(String videoID,
                                  String url,
                                  String relativeDeeplink,
                                  String absoluteDeeplink,
                                  String c1,
                                  String c2,
                                  String c3,
                                  String c4,
                                  String c5,
                                  boolean matchMode,
                                  HashMap<String, Object> trackingParameters) {
        this.videoID = videoID;
        this.url = url;
        this.relativeDeeplink = relativeDeeplink;
        this.absoluteDeeplink = absoluteDeeplink;
        this.c1 = c1;
        this.c2 = c2;
        this.c3 = c3;
        this.c4 = c4;
        this.c5 = c5;
        this.matchMode = matchMode;
        this.trackingParameters = trackingParameters;
    }

    /**
     * Must read with the same order and types as writeToParcel; changing either side alone shifts
     * every field that follows.
     */
    private StartingConfiguration(Parcel in) {
        videoID = in.readString();
        this.url = in.readString();
        this.relativeDeeplink = in.readString();
        this.absoluteDeeplink = in.readString();
        this.c1 = in.readString();
        this.c2 = in.readString();
        this.c3 = in.readString();
        this.c4 = in.readString();
        this.c5 = in.readString();
        this.matchMode = getBooleanFrom(in.readByte());
        this.trackingParameters = readTrackingParameters(in);
    }

    /**
     * Reads what writeTrackingParameters writes: an entry count (-1 for a null map), then for each
     * entry a key and an inner count (-1 for a non-map value) followed by that many name/value
     * string pairs. Example: {"a": {"x": "1"}} is read back from 1, "a", 1, "x", "1".
     */
    private static HashMap<String, Object> readTrackingParameters(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        HashMap<String, Object> result = new HashMap<>();
        // The dataAvail check ends the loop once the parcel has no data left, so a short parcel
        // yields fewer entries than the stored count.
        for (int i = 0; i < size && in.dataAvail() > 0; i++) {
            String key = in.readString();
            int count = in.readInt();
            if (count < 0) {
                // A negative inner count restores a key whose value was not a Map, keeping the key
                // with a null value.
                result.put(key, null);
                continue;
            }
            HashMap<String, String> values = new HashMap<>();
            for (int j = 0; j < count && in.dataAvail() > 0; j++) {
                String name = in.readString();
                values.put(name, in.readString());
            }
            result.put(key, values);
        }
        return result;
    }

    /**
     * Inner keys and values are written through String.valueOf, so non-string entries arrive as
     * their text, while null keys or values stay null.
     */
    private static void writeTrackingParameters(Parcel dest, HashMap<String, Object> parameters) {
        if (parameters == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(parameters.size());
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            dest.writeString(entry.getKey());
            Object value = entry.getValue();
            // Any value that is not a Map, including null, is written as -1 and its content is
            // dropped.
            if (!(value instanceof Map)) {
                dest.writeInt(-1);
                continue;
            }
            Map<?, ?> values = (Map<?, ?>) value;
            dest.writeInt(values.size());
            for (Map.Entry<?, ?> item : values.entrySet()) {
                dest.writeString(item.getKey() == null ? null : String.valueOf(item.getKey()));
                dest.writeString(item.getValue() == null ? null : String.valueOf(item.getValue()));
            }
        }
    }

    public String getVideoID() {
        return videoID;
    }

    public String getUrl() {
        return url;
    }

    public String getRelativeDeeplink() {
        return relativeDeeplink;
    }

    public String getAbsoluteDeeplink() {
        return absoluteDeeplink;
    }

    public String getC1() {
        return c1;
    }

    public String getC2() {
        return c2;
    }

    public String getC3() {
        return c3;
    }

    public String getC4() {
        return c4;
    }

    public String getC5() {
        return c5;
    }

    public boolean isMatchMode() {
        return matchMode;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in this object.
     */
    public HashMap<String, Object> getTrackingParameters() {
        return trackingParameters;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoID);
        dest.writeString(url);
        dest.writeString(relativeDeeplink);
        dest.writeString(absoluteDeeplink);
        dest.writeString(c1);
        dest.writeString(c2);
        dest.writeString(c3);
        dest.writeString(c4);
        dest.writeString(c5);
        // Stored as 1 or 0 and decoded by getBooleanFrom.
        dest.writeInt(getIntFrom(matchMode));
        // Tracking parameters go last, after the fixed fields, and the parcel constructor reads
        // them last.
        writeTrackingParameters(dest, trackingParameters);
    }

    private byte getIntFrom(boolean matchMode) {
        return (byte) (matchMode ? TRUE : FALSE);
    }

    /**
     * Only TRUE (1) gives true; any other byte gives false.
     */
    private boolean getBooleanFrom(byte bByte) {
        return bByte == TRUE;
    }

    /**
     * Android finds this through the public CREATOR field, which the Parcelable contract requires
     * to have exactly that name.
     */
    private static class CustomCreator implements Creator<StartingConfiguration> {

        @Override
        public StartingConfiguration createFromParcel(Parcel source) {
            return new StartingConfiguration(source);
        }

        @Override
        public StartingConfiguration[] newArray(int size) {
            return new StartingConfiguration[size];
        }
    }

    public static final Creator<StartingConfiguration> CREATOR = new CustomCreator();

    /**
     * Starts with empty strings, false and an empty map, so a built object has no null fields
     * unless a setter is given null. build hands over the builder's own map, so objects built from
     * the same builder share it, and entries added later show up in them.
     */
    public static class Builder {

        private String videoID = "";

        private String url = "";

        private String relativeDeeplink = "";

        private String absoluteDeeplink = "";

        private String c1 = "";

        private String c2 = "";

        private String c3 = "";

        private String c4 = "";

        private String c5 = "";

        private boolean matchMode = false;

        private HashMap<String, Object> trackingParameters = new HashMap<>(0);

        public Builder() {
        }

        public Builder setVideoID(String videoID) {
            this.videoID = videoID;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setRelativeDeeplink(String relativeDeeplink) {
            this.relativeDeeplink = relativeDeeplink;
            return this;
        }

        public Builder setAbsoluteDeeplink(String absoluteDeeplink) {
            this.absoluteDeeplink = absoluteDeeplink;
            return this;
        }

        public Builder setC1(String c1) {
            this.c1 = c1;
            return this;
        }

        public Builder setC2(String c2) {
            this.c2 = c2;
            return this;
        }

        public Builder setC3(String c3) {
            this.c3 = c3;
            return this;
        }

        public Builder setC4(String c4) {
            this.c4 = c4;
            return this;
        }

        public Builder setC5(String c5) {
            this.c5 = c5;
            return this;
        }

        public Builder setMatchMode(boolean matchMode) {
            this.matchMode = matchMode;
            return this;
        }

        /**
         * Adds or replaces the entry for trackingType; the given map is stored as is, so later
         * changes to it show up in the configuration.
         */
        public Builder addTrackingParameters(String trackingType, HashMap<String, String> trackingParameters) {
            this.trackingParameters.put(trackingType, trackingParameters);
            return this;
        }

        public StartingConfiguration build() {
            return new StartingConfiguration(videoID,
                    url,
                    relativeDeeplink,
                    absoluteDeeplink,
                    c1, c2, c3, c4, c5,
                    matchMode,
                    trackingParameters);
        }

    }
}
