/*
 * Holds a photo id and its author's id and name, passed as a Parcelable or as JSON under the same
 * names.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReeditInfo implements Parcelable {

    public ReeditInfo() {
    }

    @SerializedName("photoId")
    public String photoId;
    @SerializedName("authorId")
    public String authorId;
    @SerializedName("authorName")
    public String authorName;

    /**
     * Reads the three strings in the order writeToParcel writes them. A field added to one method
     * must go into the other at the same position, or later values shift.
     */
    protected ReeditInfo(Parcel in) {
        photoId = in.readString();
        authorId = in.readString();
        authorName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoId);
        dest.writeString(authorId);
        dest.writeString(authorName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReeditInfo> CREATOR = new Creator<ReeditInfo>() {
        @Override
        public ReeditInfo createFromParcel(Parcel in) {
            return new ReeditInfo(in);
        }

        @Override
        public ReeditInfo[] newArray(int size) {
            return new ReeditInfo[size];
        }
    };
}
