/*
 * Holds two float volumes, music and voice, that Gson reads from JSON and that cross Android
 * Parcels as two floats, music first.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class VolumeInfo implements Parcelable {
    public static final Creator<VolumeInfo> CREATOR = new Creator<VolumeInfo>() {
        public VolumeInfo createFromParcel(Parcel parcel) {
            return new VolumeInfo(parcel);
        }

        public VolumeInfo[] newArray(int size) {
            return new VolumeInfo[size];
        }
    };
    @SerializedName("musicVolume")
    public float musicVolume;
    @SerializedName("voiceVolume")
    public float voiceVolume;

    /**
     * Both volumes start at 0.0 until they are set or filled by Gson.
     */
    public VolumeInfo() {
    }

    protected VolumeInfo(Parcel parcel) {
        // Reads music before voice, as writeToParcel writes them; swapping either side would
        // exchange the two volumes.
        this.musicVolume = parcel.readFloat();
        this.voiceVolume = parcel.readFloat();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeFloat(this.musicVolume);
        parcel.writeFloat(this.voiceVolume);
    }
}
