/*
 * Bundles one RateUrlItem per playback variant: low, middle, high and gif, plus watermarked low,
 * middle and high. Gson fills it using these names. It crosses components as a Parcelable that
 * writes each nested item in a fixed order.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MultipleRate implements Parcelable {

  public static final Parcelable.Creator<MultipleRate> CREATOR = new Parcelable.Creator<MultipleRate>() {
    @Override
    public MultipleRate createFromParcel(Parcel source) {
      return new MultipleRate(source);
    }

    @Override
    public MultipleRate[] newArray(int size) {
      return new MultipleRate[size];
    }
  };
  @SerializedName("low")
  public RateUrlItem low;
  @SerializedName("middle")
  public RateUrlItem middle;
  @SerializedName("high")
  public RateUrlItem high;
  @SerializedName("gif")
  public RateUrlItem gif;
  @SerializedName("lowWithWaterMark")
  public RateUrlItem lowWithWaterMark;
  @SerializedName("middleWithWaterMark")
  public RateUrlItem middleWithWaterMark;
  @SerializedName("highWithWaterMark")
  public RateUrlItem highWithWaterMark;

  /**
   * Items are read in exactly the order writeToParcel writes them. RateUrlItem's class loader is
   * passed so that the nested Parcelable class can be found.
   */
  protected MultipleRate(Parcel in) {
    this.low = in.readParcelable(RateUrlItem.class.getClassLoader());
    this.middle = in.readParcelable(RateUrlItem.class.getClassLoader());
    this.high = in.readParcelable(RateUrlItem.class.getClassLoader());
    this.gif = in.readParcelable(RateUrlItem.class.getClassLoader());
    this.lowWithWaterMark = in.readParcelable(RateUrlItem.class.getClassLoader());
    this.middleWithWaterMark = in.readParcelable(RateUrlItem.class.getClassLoader());
    this.highWithWaterMark = in.readParcelable(RateUrlItem.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable records null entries too, so a missing variant reads back as null instead of
    // shifting the variants after it.
    dest.writeParcelable(this.low, flags);
    dest.writeParcelable(this.middle, flags);
    dest.writeParcelable(this.high, flags);
    dest.writeParcelable(this.gif, flags);
    dest.writeParcelable(this.lowWithWaterMark, flags);
    dest.writeParcelable(this.middleWithWaterMark, flags);
    dest.writeParcelable(this.highWithWaterMark, flags);
  }
}
