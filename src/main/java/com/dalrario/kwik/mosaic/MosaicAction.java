/*
 * Record of one mosaic region: its center and size as fractions of the screen, and an active time
 * span in seconds. It travels between components as a Parcelable, and SerializedName gives its
 * Gson JSON keys. Its identity rests on id alone, which the no-argument constructor takes from the
 * current time in milliseconds. MosaicDrawable fills its geometry, and MosaicUtils turns it into a
 * clip effect.
 */
package com.dalrario.kwik.mosaic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.util.HashBuilder;

public final class MosaicAction implements Parcelable, Cloneable {
    public static final Creator<MosaicAction> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return createMosaicAction(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return createMosaicActionArray(i);
        }

        public MosaicAction createMosaicAction(Parcel parcel) {
            return new MosaicAction(parcel);
        }

        public MosaicAction[] createMosaicActionArray(int size) {
            return new MosaicAction[size];
        }
    };
    @SerializedName("centerX")
    public float centerX;
    @SerializedName("centerY")
    public float centerY;
    @SerializedName("endTime")
    public double endTime;
    @SerializedName("id")
    public final long id;
    @SerializedName("mosaicHeight")
    public float mosaicHeight;
    @SerializedName("mosaicWidth")
    public float mosaicWidth;
    @SerializedName("startTime")
    public double startTime;

    @Override
    public int describeContents() {
        return 0;
    }

    public MosaicAction() {
        // The id is the creation time in milliseconds; the field is final, so it never changes
        // afterwards.
        this.id = System.currentTimeMillis();
    }

    /**
     * Read order must match writeToParcel. Id, center, size, startTime and endTime cross the
     * parcel.
     */
    protected MosaicAction(Parcel in) {
        this.id = in.readLong();
        this.centerX = in.readFloat();
        this.centerY = in.readFloat();
        this.mosaicWidth = in.readFloat();
        this.mosaicHeight = in.readFloat();
        this.startTime = in.readDouble();
        this.endTime = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeFloat(this.centerX);
        dest.writeFloat(this.centerY);
        dest.writeFloat(this.mosaicWidth);
        dest.writeFloat(this.mosaicHeight);
        dest.writeDouble(this.startTime);
        dest.writeDouble(this.endTime);
    }

    /**
     * Equality ignores position, size and times and compares only id, so a copy stays equal to its
     * source after being moved; hashCode hashes the same single field to stay consistent with it.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MosaicAction)) {
            return false;
        }
        return ((MosaicAction) o).id == this.id;
    }

    @Override
    public int hashCode() {
        return HashBuilder.create().append(this.id).build();
    }

    @Override
    public String toString() {
        return "centerX = " + this.centerX + " centerY = " + this.centerY + " width = " + this.mosaicWidth + " height = " + this.mosaicHeight;
    }

    /**
     * Shallow clone through Object.clone; every field is a primitive, so the copy shares no
     * mutable state with the source. If cloning throws, the error is reported and null is
     * returned.
     */
    public MosaicAction copy() {
        try {
            return (MosaicAction) super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    @Override
    public Object clone() {
        return copy();
    }
}
