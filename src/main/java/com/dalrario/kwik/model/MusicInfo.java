/*
 * Holds a track's path, music, lyrics, meta text and clip info, filled from JSON by Gson and
 * passed between components as an Android parcel. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together. Copies made by
 * copy or clone are shallow.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class MusicInfo implements Parcelable, Cloneable {
    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    @SerializedName("musicPath")
    public String musicPath;

    @SerializedName("music")
    public Music music;

    @SerializedName("musicLyrics")
    public Lyrics lyrics;

    @SerializedName("musicMeta")
    public String musicMeta;

    @SerializedName("clipInfo")
    public ClipInfo clipInfo;

    public Object clone() {
        return this.copy();
    }

    public MusicInfo() {
    }

    protected MusicInfo(Parcel in) {
        this.musicPath = in.readString();
        // writeParcelable records each nested object's class name, so reading it back needs a
        // class loader. A null value written on that side reads back as null here.
        this.music = (Music) in.readParcelable(this.getClass().getClassLoader());
        this.lyrics = (Lyrics) in.readParcelable(this.getClass().getClassLoader());
        this.musicMeta = in.readString();
        this.clipInfo = (ClipInfo) in.readParcelable(this.getClass().getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.musicPath);
        dest.writeParcelable(this.music, flags);
        dest.writeParcelable(this.lyrics, flags);
        dest.writeString(this.musicMeta);
        dest.writeParcelable(this.clipInfo, flags);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Object.clone copies each field reference, so the copy shares the same Music, Lyrics and
     * ClipInfo objects with the original, and changing one of them is seen through both. The class
     * implements Cloneable, so the catch is not expected to run; if it did, copy would return
     * null.
     */
    public MusicInfo copy() {
        MusicInfo copy = null;

        try {
            copy = (MusicInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return copy;
    }
}
