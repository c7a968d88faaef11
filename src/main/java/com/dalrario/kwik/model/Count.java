/*
 * Carries a feed item's five engagement counters, filled by Gson from JSON and passed through
 * Parcels. The Parcel constructor and writeToParcel share the order comment, forward, view, like,
 * download, which is not declaration order, so a change to one must be mirrored in the other.
 * equals compares all five counters by value, and Feed.isSameContent uses it to notice a changed
 * count.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Count implements Parcelable {
    /**
     * CREATOR rebuilds counts and arrays of counts from a Parcel through the two forwarding
     * helpers.
     */
    public static final Creator<Count> CREATOR = new Creator<Count>() {
        public Count readCount(Parcel parcel) {
            return new Count(parcel);
        }

        public Count[] newCountArray(int size) {
            return new Count[size];
        }

        @Override
        public Count createFromParcel(Parcel parcel) {
            return this.readCount(parcel);
        }

        @Override
        public Count[] newArray(int size) {
            return this.newCountArray(size);
        }
    };
    @SerializedName(
        value = "comment"
    )
    public int comment;
    @SerializedName(
        value = "download"
    )
    public int download;
    @SerializedName(
        value = "forward"
    )
    public int forward;
    @SerializedName(
        value = "like"
    )
    public int like;
    @SerializedName(
        value = "view"
    )
    public int view;

    public Count() {
    }

    /**
     * If this order drifted from writeToParcel's, values would land in the wrong counter, for
     * example a like count being read into view.
     */
    protected Count(Parcel parcel) {
        this.comment = parcel.readInt();
        this.forward = parcel.readInt();
        this.view = parcel.readInt();
        this.like = parcel.readInt();
        this.download = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.comment);
        parcel.writeInt(this.forward);
        parcel.writeInt(this.view);
        parcel.writeInt(this.like);
        parcel.writeInt(this.download);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Count)) {
            return false;
        }
        Count count = (Count) object;
        // This is value equality over all five ints: two counts that differ only in download, 3
        // against 4, are unequal.
        return count.comment == this.comment && count.forward == this.forward && count.view == this.view && count.like == this.like && count.download == this.download;
    }
}
