/*
 * Describes a user-generated sound (presence flag, id, author link and name, cover URLs) for JSON
 * and Parcelable transfer. PassThroughParamsFactory fills only the flag and the author name, and
 * only for video.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CDNUrl;

public class UgcParams implements Parcelable {
    @SerializedName("hasUgcSound")
    public boolean hasUgcSound;
    @SerializedName("ugcSoundId")
    public String ugcSoundId;
    @SerializedName("ugcAuthorUrl")
    public String ugcAuthorUrl;
    @SerializedName("ugcSoundAuthorName")
    public String ugcSoundAuthorName;
    @SerializedName("ugcSoundCover")
    public CDNUrl[] ugcSoundCover;

    public UgcParams() {
    }

    protected UgcParams(Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false, so only an exact 1 reads back
        // as true.
        hasUgcSound = in.readByte() == 1;
        ugcSoundId = in.readString();
        ugcAuthorUrl = in.readString();
        ugcSoundAuthorName = in.readString();
        // A null cover array written by writeTypedArray comes back null rather than empty.
        ugcSoundCover = in.createTypedArray(CDNUrl.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasUgcSound ? 1 : 0));
        dest.writeString(ugcSoundId);
        dest.writeString(ugcAuthorUrl);
        dest.writeString(ugcSoundAuthorName);
        dest.writeTypedArray(ugcSoundCover, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UgcParams> CREATOR = new Creator<UgcParams>() {
        @Override
        public UgcParams createFromParcel(Parcel in) {
            return new UgcParams(in);
        }

        @Override
        public UgcParams[] newArray(int size) {
            return new UgcParams[size];
        }
    };

}
