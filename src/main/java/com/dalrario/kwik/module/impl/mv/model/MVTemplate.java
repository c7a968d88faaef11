/*
 * MV template description that Gson maps from JSON through the SerializedName keys, and that is
 * passed between components as a Parcelable, for example inside MVEditIntentParams. Its only
 * constructor reads a Parcel, and writeToParcel and that constructor must handle the same
 * seventeen fields in the same order and with the same types.
 */
package com.dalrario.kwik.module.impl.mv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;

public final class MVTemplate implements Parcelable {
    @SerializedName(value = "templateId")
    public String templateId;

    @SerializedName(value = "templateDisplayName")
    public String templateDisplayName;

    @SerializedName(value = "numberOfPics")
    public int numberOfPics;

    @SerializedName(value = "coverUrl")
    public String coverUrl;

    @SerializedName(value = "videoUrl")
    public String videoUrl;

    @SerializedName(value = "resourcesUrl")
    public String resourcesUrl;

    @SerializedName(value = "width")
    public int width;

    @SerializedName(value = "height")
    public int height;

    @SerializedName(value = "materialWidth")
    public int materialWidth;

    @SerializedName(value = "materialHeight")
    public int materialHeight;

    @SerializedName(value = "music")
    public Music music;

    @SerializedName(value = "recommended")
    public boolean recommended;

    @SerializedName(value = "materialType")
    public String materialType;

    @SerializedName(value = "coverTimeMillis")
    public long coverTimeMillis;

    @SerializedName(value = "videoLengthMillis")
    public long videoLengthMillis;

    @SerializedName(value = "coverColor")
    public String coverColor;

    @SerializedName(value = "subscript")
    public String subscript;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.templateId);
        dest.writeString(this.templateDisplayName);
        dest.writeInt(this.numberOfPics);
        dest.writeString(this.coverUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.resourcesUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.materialWidth);
        dest.writeInt(this.materialHeight);
        // Music is written with its class name so that readParcelable can rebuild it using Music's
        // class loader; a null music round-trips as null.
        dest.writeParcelable(this.music, flags);
        // The boolean goes out as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (this.recommended ? 1 : 0));
        dest.writeString(this.materialType);
        // Both millisecond values are longs written with writeLong; reading either with readInt
        // would shift every later field.
        dest.writeLong(this.coverTimeMillis);
        dest.writeLong(this.videoLengthMillis);
        dest.writeString(this.coverColor);
        dest.writeString(this.subscript);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This constructor is protected in a final class, so only code in this package can call it
     * directly.
     */
    protected MVTemplate(Parcel in) {
        this.templateId = in.readString();
        this.templateDisplayName = in.readString();
        this.numberOfPics = in.readInt();
        this.coverUrl = in.readString();
        this.videoUrl = in.readString();
        this.resourcesUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.materialWidth = in.readInt();
        this.materialHeight = in.readInt();
        this.music = in.readParcelable(Music.class.getClassLoader());
        this.recommended = in.readByte() != 0;
        this.materialType = in.readString();
        this.coverTimeMillis = in.readLong();
        this.videoLengthMillis = in.readLong();
        this.coverColor = in.readString();
        this.subscript = in.readString();
    }

    /**
     * Parcelable requires this field, so that readParcelable, including the one in the
     * MVEditIntentParams reader, can rebuild an MVTemplate.
     */
    public static final Creator<MVTemplate> CREATOR = new Creator<MVTemplate>() {
        @Override
        public MVTemplate createFromParcel(Parcel source) {
            return new MVTemplate(source);
        }

        @Override
        public MVTemplate[] newArray(int size) {
            return new MVTemplate[size];
        }
    };
}
