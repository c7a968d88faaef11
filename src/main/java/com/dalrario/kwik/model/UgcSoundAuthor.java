/*
 * Author record with an avatar url, follow status, id and name. Gson reads it from the headurl,
 * user_id and user_name keys, and it crosses Android Parcels as three strings followed by one int.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class UgcSoundAuthor implements Parcelable {
    public static final Creator<UgcSoundAuthor> CREATOR = new Creator<UgcSoundAuthor>() {
        public UgcSoundAuthor createFromParcel(Parcel parcel) {
            return new UgcSoundAuthor(parcel);
        }

        public UgcSoundAuthor[] newArray(int size) {
            return new UgcSoundAuthor[size];
        }
    };
    @SerializedName("headurl")
    public String headUrl;
    @SerializedName("followStatus")
    public int followStatus;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_name")
    public String userName;

    protected UgcSoundAuthor(Parcel parcel) {
        // Reads in writeToParcel order: headUrl, userId, userName, then followStatus. This differs
        // from the declaration order, so both methods must change together.
        this.headUrl = parcel.readString();
        this.userId = parcel.readString();
        this.userName = parcel.readString();
        this.followStatus = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.headUrl);
        parcel.writeString(this.userId);
        parcel.writeString(this.userName);
        parcel.writeInt(this.followStatus);
    }
}
