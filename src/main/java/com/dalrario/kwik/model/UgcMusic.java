/*
 * Describes a sound with author name and avatar, follow status, user id, local video path and
 * flag, covers, source photo id and photo url, filled by Gson or moved through an Android Parcel.
 * writeToParcel and the Parcel constructor walk the same ten fields in one fixed order, which
 * differs from the declaration order. Any field that is added or moved must therefore change in
 * both methods alike, or every later field is misread.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class UgcMusic implements Parcelable {
    public static final Creator<UgcMusic> CREATOR = new Creator<UgcMusic>() {
        public UgcMusic createFromParcel(Parcel parcel) {
            return new UgcMusic(parcel);
        }

        public UgcMusic[] newArray(int size) {
            return new UgcMusic[size];
        }
    };
    @SerializedName("soundAuthorAvatar")
    public String soundAuthorAvatar;
    @SerializedName("soundAuthorName")
    public String soundAuthorName;
    @SerializedName("followStatus")
    public int followStatus;
    @SerializedName("userId")
    public String userId;
    @SerializedName("localVideoPath")
    public String localVideoPath;
    @SerializedName("ugcMusicCover")
    public String ugcMusicCover;
    @SerializedName("sourcePhotoId")
    public String sourcePhotoId;
    @SerializedName("isLocalVideo")
    public boolean localVideo;
    @SerializedName("photoUrl")
    public String photoUrl;
    @SerializedName("ugcSoundCover")
    public CDNUrl[] ugcSoundCover;
    /** The url of the sound's source video, as a tag page found it; not parcelled. */
    public transient String extraUrl;

    /**
     * No-arg constructor for when fields are filled afterwards, for example by Gson.
     */
    public UgcMusic() {
    }

    protected UgcMusic(Parcel parcel) {
        // Reads in writeToParcel order: source photo id, author name, author avatar, covers, local
        // path, local flag, music cover, photo url, user id, follow status.
        this.sourcePhotoId = parcel.readString();
        this.soundAuthorName = parcel.readString();
        this.soundAuthorAvatar = parcel.readString();
        // CDNUrl.CREATOR rebuilds each cover; an array written as null reads back as null.
        this.ugcSoundCover = parcel.createTypedArray(CDNUrl.CREATOR);
        this.localVideoPath = parcel.readString();
        // The boolean crosses the Parcel as one byte, 1 for true and 0 for false; any nonzero byte
        // reads back as true.
        this.localVideo = parcel.readByte() != (byte) 0;
        this.ugcMusicCover = parcel.readString();
        this.photoUrl = parcel.readString();
        this.userId = parcel.readString();
        this.followStatus = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.sourcePhotoId);
        parcel.writeString(this.soundAuthorName);
        parcel.writeString(this.soundAuthorAvatar);
        parcel.writeTypedArray(this.ugcSoundCover, flags);
        parcel.writeString(this.localVideoPath);
        parcel.writeByte((byte) (this.localVideo ? 1 : 0));
        parcel.writeString(this.ugcMusicCover);
        parcel.writeString(this.photoUrl);
        parcel.writeString(this.userId);
        parcel.writeInt(this.followStatus);
    }
}
