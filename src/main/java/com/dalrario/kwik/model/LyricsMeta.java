/*
 * Marks a timed segment within a lyrics line: startTextIndex is fixed when the object is made,
 * while start and duration can change afterwards. Parcel reading and writing share the order
 * startTextIndex, start, duration.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LyricsMeta implements Parcelable {
    /**
     * CREATOR rebuilds segments and arrays of segments from a Parcel through the forwarding
     * helpers.
     */
    public static final Creator<LyricsMeta> CREATOR = new Creator<LyricsMeta>() {
        public LyricsMeta readLyricsMeta(Parcel parcel) {
            return new LyricsMeta(parcel);
        }

        public LyricsMeta[] newLyricsMetaArray(int size) {
            return new LyricsMeta[size];
        }

        @Override
        public LyricsMeta createFromParcel(Parcel parcel) {
            return this.readLyricsMeta(parcel);
        }

        @Override
        public LyricsMeta[] newArray(int size) {
            return this.newLyricsMetaArray(size);
        }
    };
    @SerializedName(
            value = "duration",
            alternate = "mDuration"
    )
    public int duration;
    @SerializedName(
            value = "start",
            alternate = "mStart"
    )
    public int start;
    /**
     * Being final, this can only be set by the two constructors, so copies that share a segment
     * always agree on its text index.
     */
    @SerializedName(
            value = "startTextIndex",
            alternate = "mStartTextIndex"
    )
    public final int startTextIndex;

    /**
     * start and duration stay 0 until set.
     */
    public LyricsMeta(int startTextIndex) {
        this.startTextIndex = startTextIndex;
    }

    /**
     * The final field is assigned first, and the read order must match writeToParcel.
     */
    protected LyricsMeta(Parcel parcel) {
        this.startTextIndex = parcel.readInt();
        this.start = parcel.readInt();
        this.duration = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.startTextIndex);
        parcel.writeInt(this.start);
        parcel.writeInt(this.duration);
    }
}
