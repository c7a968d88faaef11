/*
 * Represents one media item a user picked, with its path, video flag, duration, fixed aspect
 * ratio, crop rectangle and cropped path. Each instance gets an id from a static counter, and
 * equality and hashing use only that id. So two picks of the same file stay distinct, while a copy
 * rebuilt from a parcel equals its source.
 */
package com.dalrario.kwik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.atomic.AtomicInteger;

public class PickedMedia implements Parcelable {

    public static final Creator<PickedMedia> CREATOR = new Creator<PickedMedia>() {
        @Override
        public PickedMedia createFromParcel(Parcel source) {
            return new PickedMedia(source);
        }

        @Override
        public PickedMedia[] newArray(int size) {
            return new PickedMedia[size];
        }
    };

    /**
     * Shared by all instances and threads; within a process, getAndIncrement hands out ids 0, 1, 2
     * in creation order.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger();

    @SerializedName("path")
    public String path;

    @SerializedName("isVideo")
    public final boolean isVideo;

    @SerializedName("duration")
    public final long duration;

    @SerializedName("fixedAspectRatio")
    public final float fixedAspectRatio;

    @SerializedName("isPicked")
    public boolean isPicked;

    @SerializedName("croppedPath")
    public String croppedPath;

    @SerializedName("cropInfo")
    public RectF cropInfo;

    @SerializedName("id")
    private int pickId;

    protected PickedMedia(Parcel in) {
        // The counter is advanced here, but the id read last replaces this value, so the rebuilt
        // object keeps the id it was written with. Each construction from a parcel still uses up
        // one counter value.
        pickId = idGenerator.getAndIncrement();
        this.fixedAspectRatio = in.readFloat();
        this.path = in.readString();
        // RectF is itself Parcelable. A null cropInfo written by writeParcelable reads back as
        // null.
        this.cropInfo = in.readParcelable(RectF.class.getClassLoader());
        this.croppedPath = in.readString();
        this.duration = in.readLong();
        this.isVideo = in.readByte() != 0;
        this.isPicked = in.readByte() != 0;
        this.pickId = in.readInt();
    }

    public PickedMedia(Media media, float fixedAspectRatio) {
        this.pickId = idGenerator.getAndIncrement();
        this.path = media.path;
        this.duration = media.duration;
        this.isVideo = media.isVideo();
        this.fixedAspectRatio = fixedAspectRatio;
    }

    public PickedMedia(String mediaPath, boolean isVideo, long duration, float fixedAspectRatio) {
        this.pickId = idGenerator.getAndIncrement();
        this.path = mediaPath;
        this.isVideo = isVideo;
        this.duration = duration;
        this.fixedAspectRatio = fixedAspectRatio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.fixedAspectRatio);
        dest.writeString(this.path);
        dest.writeParcelable(this.cropInfo, flags);
        dest.writeString(this.croppedPath);
        dest.writeLong(this.duration);
        dest.writeByte((byte) (this.isVideo ? 1 : 0));
        dest.writeByte((byte) (this.isPicked ? 1 : 0));
        dest.writeInt(this.pickId);
    }

    /**
     * Matches equals because both depend only on pickId, so the hash stays stable while path, crop
     * or picked state change.
     */
    @Override
    public int hashCode() {
        return pickId;
    }

    @Override
    public boolean equals(Object obj) {
        // Any PickedMedia with the same pickId is equal, whatever its path, crop or picked flag.
        return this == obj || obj instanceof PickedMedia && pickId == ((PickedMedia) obj).pickId;
    }
}
