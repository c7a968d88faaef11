/*
 * Bundles the music shown on a music tag page, either a regular Music or a UgcMusic, with context
 * such as ssid, fromH5 and a PrePhotoInfo. It travels as the Parcelable fragment argument
 * "tag_info", and Gson maps the annotated fields from JSON.
 */
package com.dalrario.kwik.tag.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.model.UgcMusic;

import java.io.File;

public final class MusicTagInfo implements Parcelable {
    @SerializedName("name")
    public String name;

    @SerializedName("music")
    public Music music;

    @SerializedName("ugcMusic")
    public UgcMusic ugcMusic;

    @SerializedName("ssid")
    public String ssid;

    @SerializedName("fromH5")
    public boolean fromH5;

    @SerializedName("photoCount")
    public int photoCount;

    @SerializedName("prePhotoInfo")
    public PrePhotoInfo prePhotoInfo;

    /**
     * cacheFile and position are not part of the parcel form, so after unparceling they come back
     * as null and 0.
     */
    public File cacheFile;

    public int position;

    public MusicTagInfo() {
    }

    /**
     * Reads name, music, ssid, fromH5, ugcMusic and photoCount in the order writeToParcel writes
     * them.
     */
    protected MusicTagInfo(Parcel in) {
        this.name = in.readString();
        this.music = in.readParcelable(Music.class.getClassLoader());
        this.ssid = in.readString();
        // fromH5 travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        this.fromH5 = in.readByte() != 0;
        this.ugcMusic = in.readParcelable(UgcMusic.class.getClassLoader());
        this.photoCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Nested Parcelables are read back with their own class loader; a null Music or UgcMusic
        // is written as null and comes back null.
        dest.writeParcelable(this.music, flags);
        dest.writeString(this.ssid);
        dest.writeByte((byte) (this.fromH5 ? 1 : 0));
        dest.writeParcelable(this.ugcMusic, flags);
        dest.writeInt(this.photoCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicTagInfo> CREATOR = new Creator<MusicTagInfo>() {
        @Override
        public MusicTagInfo createFromParcel(Parcel source) {
            return new MusicTagInfo(source);
        }

        @Override
        public MusicTagInfo[] newArray(int size) {
            return new MusicTagInfo[size];
        }
    };
}
