/*
 * An enum with one constant, made Parcelable by writing its name into the parcel and restoring it
 * with valueOf.
 */
package com.galtatix.wabi.phone_number.application.delegates;

import android.os.Parcel;
import android.os.Parcelable;

public enum WACloneEvent implements Parcelable {

    SMS_VERIFY_ACTIVITY_BEFORE_RESUME;

    @Override
    public String toString() {
        return name();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<WACloneEvent> CREATOR
            = new Parcelable.Creator<WACloneEvent>() {

        public WACloneEvent createFromParcel(Parcel in) {
            // The string read back must match a constant name. An unknown name makes valueOf throw
            // IllegalArgumentException, and a null makes it throw NullPointerException.
            return WACloneEvent.valueOf(in.readString());
        }

        public WACloneEvent[] newArray(int size) {
            return new WACloneEvent[size];
        }
    };
}
