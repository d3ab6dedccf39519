/*
 * CREATOR reads back exactly what writeToParcel wrote, so the two must change together.
 */
package com.renrovo.pocket.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The button sets a MessageDialogFragment can show. Parceled by name.
 */
public enum MessageDialogButtons implements Parcelable {
    Ok,
    OkCancel,
    YesNo,
    None;

    public static final Parcelable.Creator<MessageDialogButtons> CREATOR = new Parcelable.Creator<MessageDialogButtons>() {
        @Override
        public MessageDialogButtons createFromParcel(Parcel in) {
            // A renamed constant breaks parcels holding the old name, since valueOf throws
            // IllegalArgumentException.
            return MessageDialogButtons.valueOf(in.readString());
        }

        @Override
        public MessageDialogButtons[] newArray(int size) {
            return new MessageDialogButtons[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
