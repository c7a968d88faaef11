/*
 * Holds one sticker's id, kind, image URL and pixel size. Gson fills it from JSON, and Android
 * components pass it between them as a Parcelable. The parcel constructor reads fields in the same
 * order writeToParcel writes them. The two transient view-state flags are skipped by Gson and not
 * parceled, so a copy rebuilt from a parcel gets their initial values.
 */
package com.dalrario.kwik.sticker.icon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class StickerInfo implements Parcelable {

    public static final Parcelable.Creator<StickerInfo> CREATOR = new Parcelable.Creator<StickerInfo>() {
        @Override // android.os.Parcelable.Creator
        public StickerInfo createFromParcel(Parcel parcel) {
            return new StickerInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public StickerInfo[] newArray(int i) {
            return new StickerInfo[i];
        }
    };
    @SerializedName("id")
    public String stickerId;
    /**
     * Defaults to 1; StickerMapper sets 2 on stickers built from Giphy results.
     */
    @SerializedName("type")
    public int type = 1;
    @SerializedName("image")
    public String imageUrl;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    public transient boolean visible = true;
    public transient boolean loading = false;

    public StickerInfo() {
    }

    /**
     * Reads must follow the exact order of writeToParcel (string, int, string, int, int);
     * otherwise values land in the wrong fields.
     */
    protected StickerInfo(Parcel parcel) {
        this.stickerId = parcel.readString();
        this.type = parcel.readInt();
        this.imageUrl = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.stickerId);
        parcel.writeInt(this.type);
        parcel.writeString(this.imageUrl);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
    }
}
