/*
 * Holds a badge image URL and badge text from JSON. writeToParcel and the parcel constructor move
 * the two strings in the same order, URL then text; swapping them on one side would silently
 * exchange the values.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OperationInfo implements Parcelable {

    public static final Creator<OperationInfo> CREATOR = new Creator<OperationInfo>() {
        @Override
        public OperationInfo createFromParcel(Parcel source) {
            return new OperationInfo(source);
        }

        @Override
        public OperationInfo[] newArray(int size) {
            return new OperationInfo[size];
        }
    };

    @SerializedName("badge_url")
    public String badgeUrl;

    @SerializedName("badge_text")
    public String badgeText;

    protected OperationInfo(Parcel in) {
        this.badgeUrl = in.readString();
        this.badgeText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.badgeUrl);
        dest.writeString(this.badgeText);
    }
}
