/*
 * Records a file path with an opportunity count and a delay, unchangeable once built, for the
 * uselessResources list that PassThroughParams carries by JSON and parcel.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UselessResource implements Parcelable {

    /**
     * Every resource made here starts with opportunity 5 and delay 0; only the parcel constructor
     * restores other values.
     */
    public UselessResource(String filePath) {
        this.opportunity = 5;
        this.delay = 0;
        this.filePath = filePath;
    }

    @SerializedName("delay")
    public final long delay;
    @SerializedName("opportunity")
    public final int opportunity;
    @SerializedName("filePath")
    public final String filePath;


    /**
     * The order is opportunity, delay, path, not the declaration order, and writeToParcel must
     * match it field for field.
     */
    protected UselessResource(Parcel in) {
        opportunity = in.readInt();
        delay = in.readLong();
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(opportunity);
        dest.writeLong(delay);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UselessResource> CREATOR = new Creator<UselessResource>() {
        @Override
        public UselessResource createFromParcel(Parcel in) {
            return new UselessResource(in);
        }

        @Override
        public UselessResource[] newArray(int size) {
            return new UselessResource[size];
        }
    };
}
