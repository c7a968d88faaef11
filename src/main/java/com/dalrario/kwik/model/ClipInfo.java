/*
 * Gson-mapped pair of int values, duration and startTime, parceled in that order.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class ClipInfo implements Parcelable {
    @SerializedName("duration")
    public int duration;

    @SerializedName("startTime")
    public int startTime;

    public ClipInfo() {
    }

    protected ClipInfo(Parcel in) {
        // Read order must match writeToParcel: duration first, then startTime.
        this.duration = in.readInt();
        this.startTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.duration);
        dest.writeInt(this.startTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ClipInfo> CREATOR = new Parcelable.Creator<ClipInfo>() {
        @Override
        public ClipInfo createFromParcel(Parcel source) {
            return new ClipInfo(source);
        }

        @Override
        public ClipInfo[] newArray(int size) {
            return new ClipInfo[size];
        }
    };
}
