/*
 * Parcelable holding a list of AtUserInfo and a cursor string, written and read in that order.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AtUserResult implements Parcelable {
    public List<AtUserInfo> users;

    public String cursor;

    public AtUserResult() {
    }

    protected AtUserResult(Parcel in) {
        // Rebuilds the list written by writeTypedList, creating each entry through
        // AtUserInfo.CREATOR; a null list comes back as null.
        this.users = in.createTypedArrayList(AtUserInfo.CREATOR);
        this.cursor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.users);
        dest.writeString(this.cursor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AtUserResult> CREATOR = new Parcelable.Creator<AtUserResult>() {
        @Override
        public AtUserResult createFromParcel(Parcel source) {
            return new AtUserResult(source);
        }

        @Override
        public AtUserResult[] newArray(int size) {
            return new AtUserResult[size];
        }
    };
}
