/*
 * Holds a pair of integer start and end coordinates, named for Gson and passed between components
 * as a Parcelable. The Parcel constructor and writeToParcel share the order fromX, fromY, toX,
 * toY, and that order must be kept if fields change.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoveEffectPoint implements Parcelable {
  protected MoveEffectPoint(Parcel in) {
    this.fromX = in.readInt();
    this.fromY = in.readInt();
    this.toX = in.readInt();
    this.toY = in.readInt();
  }

  public MoveEffectPoint(int fromX, int fromY, int toX, int toY) {
    this.fromX = fromX;
    this.fromY = fromY;
    this.toX = toX;
    this.toY = toY;
  }

  @SerializedName("fromX")
  public int fromX;
  @SerializedName("fromY")
  public int fromY;
  @SerializedName("toX")
  public int toX;
  @SerializedName("toY")
  public int toY;

  /**
   * Lets Android rebuild instances through the protected Parcel constructor.
   */
  public static final Creator<MoveEffectPoint> CREATOR = new Creator<MoveEffectPoint>() {
    @Override
    public MoveEffectPoint createFromParcel(Parcel in) {
      return new MoveEffectPoint(in);
    }

    @Override
    public MoveEffectPoint[] newArray(int size) {
      return new MoveEffectPoint[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(fromX);
    dest.writeInt(fromY);
    dest.writeInt(toX);
    dest.writeInt(toY);
  }
}
