/*
 * Describes one rate tier of a video: its rate, lower and upper bounds, size text, default flag
 * and CDN URLs, plus transient display state. Gson skips transient fields by default, so rateName,
 * isSelected and rateIndex are not taken from or written to JSON. rateName and isSelected are
 * still carried through parcels.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RateUrlItem implements Parcelable {

    public static final Creator<RateUrlItem> CREATOR = new Creator<RateUrlItem>() {
        @Override
        public RateUrlItem createFromParcel(Parcel source) {
            return new RateUrlItem(source);
        }

        @Override
        public RateUrlItem[] newArray(int size) {
            return new RateUrlItem[size];
        }
    };

    @SerializedName("rate")
    public int rate;

    @SerializedName("lower_bound")
    public long lowerBound;

    @SerializedName("upper_bound")
    public long upperBound;

    @SerializedName("size")
    public String size;

    @SerializedName("default")
    public boolean isDefault;

    @SerializedName("urls")
    public List<CDNUrl> urls;

    //该档位的名称，e.g{low,middle,high}
    public transient String rateName;

    public transient boolean isSelected;

    /**
     * rateIndex is in neither JSON nor the parcel, so it starts at 0 on every new or rebuilt
     * object.
     */
    public transient int rateIndex;

    public RateUrlItem() {
        // Only this constructor guarantees a non-null list. Objects rebuilt from a parcel get
        // whatever was written, which is null if the list was null.
        urls = new ArrayList<>();
    }

    protected RateUrlItem(Parcel in) {
        this.lowerBound = in.readLong();
        this.upperBound = in.readLong();
        this.urls = in.createTypedArrayList(CDNUrl.CREATOR);
        this.size = in.readString();
        this.isDefault = in.readByte() != 0;
        this.rate = in.readInt();
        this.rateName = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lowerBound);
        dest.writeLong(this.upperBound);
        dest.writeTypedList(this.urls);
        dest.writeString(this.size);
        dest.writeByte((byte) (this.isDefault ? 1 : 0));
        dest.writeInt(this.rate);
        // rateName and isSelected are written even though they are transient, so labels set before
        // parceling survive the round trip.
        dest.writeString(this.rateName);
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
    }
}
