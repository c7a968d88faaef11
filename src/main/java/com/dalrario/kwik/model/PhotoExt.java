/*
 * Carries two strings, a last online time and a distance, read from JSON by Gson and written to
 * and read from a parcel in the same order.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class PhotoExt implements Parcelable {
    public static final Creator<PhotoExt> CREATOR = new Creator<PhotoExt>() {
        public PhotoExt createFromParcel(Parcel in) {
            return new PhotoExt(in);
        }

        public PhotoExt[] newArray(int size) {
            return new PhotoExt[size];
        }
    };

    @SerializedName("lastOnlineTime")
    public String lastOnlineTime;

    @SerializedName("distance")
    public String distance;

    protected PhotoExt(Parcel in) {
        this.lastOnlineTime = in.readString();
        this.distance = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lastOnlineTime);
        dest.writeString(this.distance);
    }

    public int describeContents() {
        return 0;
    }
}
