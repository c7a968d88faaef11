/*
 * Names the three drawables used for like animations, filled by Gson from JSON or restored from a
 * Parcel.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LikeAnimConfig implements Parcelable {
    /**
     * CREATOR rebuilds configs and arrays of configs from a Parcel through the forwarding helpers.
     */
    public static final Creator<LikeAnimConfig> CREATOR = new Creator<LikeAnimConfig>() {
        public LikeAnimConfig readLikeAnimConfig(Parcel parcel) {
            return new LikeAnimConfig(parcel);
        }

        public LikeAnimConfig[] newLikeAnimConfigArray(int size) {
            return new LikeAnimConfig[size];
        }

        @Override
        public LikeAnimConfig createFromParcel(Parcel parcel) {
            return this.readLikeAnimConfig(parcel);
        }

        @Override
        public LikeAnimConfig[] newArray(int size) {
            return this.newLikeAnimConfigArray(size);
        }
    };
    @SerializedName(
        value = "doubleLikeDrawable"
    )
    public String doubleLikeDrawable;

    @SerializedName(
            value = "explodeDrawable"
    )
    public String explodeDrawable;

    @SerializedName(
        value = "likeDrawable"
    )
    public String likeDrawable;

    /**
     * Starting every name as an empty string keeps the fields non-null when a config is built
     * directly, or by Gson from JSON that lacks a key.
     */
    public LikeAnimConfig() {
        this.likeDrawable = "";
        this.doubleLikeDrawable = "";
        this.explodeDrawable = "";
    }

    /**
     * Reads in the order like, double-like, explode, which must match writeToParcel, and not in
     * declaration order.
     */
    public LikeAnimConfig(Parcel parcel) {
        this.likeDrawable = parcel.readString();
        this.doubleLikeDrawable = parcel.readString();
        this.explodeDrawable = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.likeDrawable);
        parcel.writeString(this.doubleLikeDrawable);
        parcel.writeString(this.explodeDrawable);
    }
}
