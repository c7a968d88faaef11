/*
 * A sound record with an id, author name and CDNUrl covers. Gson reads it from snake_case keys,
 * and it crosses Android Parcels in a fixed order: id, author name, covers.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UgcSound implements Parcelable {
    public static final Creator<UgcSound> CREATOR = new Creator<UgcSound>() {
        public UgcSound createFromParcel(Parcel parcel) {
            return new UgcSound(parcel);
        }

        public UgcSound[] newArray(int size) {
            return new UgcSound[size];
        }
    };
    @SerializedName("author_name")
    public String authorName;
    @SerializedName("cover")
    public CDNUrl[] cover;
    @SerializedName("ugc_sound_id")
    public String ugcSoundId;

    public UgcSound() {
    }

    protected UgcSound(Parcel parcel) {
        // Must read in writeToParcel order; reading authorName first would swap it with the id.
        this.ugcSoundId = parcel.readString();
        this.authorName = parcel.readString();
        // A cover array written as null reads back as null.
        this.cover = parcel.createTypedArray(CDNUrl.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.ugcSoundId);
        parcel.writeString(this.authorName);
        parcel.writeTypedArray(this.cover, flags);
    }
}
