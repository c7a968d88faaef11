/*
 * A verification record holding a numeric type and a text description, mapped from JSON by Gson
 * and passed as a Parcelable. The parcel holds type as an int and then description as a string,
 * and the constructor reads them back in that order.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserVerifiedDetail implements Parcelable {

    public UserVerifiedDetail() {
    }

    protected UserVerifiedDetail(Parcel in) {
        type = in.readInt();
        description = in.readString();
    }

    @SerializedName("type")
    public int type = 0;
    @SerializedName("description")
    public String description;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order has to match the protected constructor, with the int first and the string
        // second.
        dest.writeInt(type);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<UserVerifiedDetail> CREATOR = new Parcelable.Creator<UserVerifiedDetail>() {
        @Override
        public UserVerifiedDetail createFromParcel(Parcel source) {
            return new UserVerifiedDetail(source);
        }

        @Override
        public UserVerifiedDetail[] newArray(int size) {
            return new UserVerifiedDetail[size];
        }
    };
}
