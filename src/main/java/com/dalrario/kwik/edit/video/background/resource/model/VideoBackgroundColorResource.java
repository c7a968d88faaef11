/*
 * Models a background color choice by type code, color int and optional path, serializable through
 * Gson and Parcel. Equality and hashing read color only when type is 3, and ignore path
 * throughout.
 */
package com.dalrario.kwik.edit.video.background.resource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.util.HashBuilder;

public final class VideoBackgroundColorResource implements Parcelable, Cloneable {

  @SerializedName("type")
  public final int type;

  @SerializedName("color")
  public int color;

  /**
   * Mutable and not part of equals or hashCode, so two resources with different paths can still be
   * equal.
   */
  @SerializedName("path")
  public String path;


  @Override
  public Object clone() {
    return copy();
  }

  public VideoBackgroundColorResource(int type) {
    this.type = type;
  }

  public VideoBackgroundColorResource(int type, int color) {
    this.type = type;
    this.color = color;
  }

  protected VideoBackgroundColorResource(Parcel in) {
    // Reads in the same order writeToParcel writes: type, color, path; changing either side alone
    // misreads the parcel.
    type = in.readInt();
    color = in.readInt();
    path = in.readString();
  }

  public VideoBackgroundColorResource copy() {
    try {
      return (VideoBackgroundColorResource) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      return null;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof VideoBackgroundColorResource)) {
      return false;
    }

    // Types must match first, so checking this.type alone keeps the test symmetric: (3, 5) and (3,
    // 7) differ, while (1, 5) and (1, 7) are equal.
    final VideoBackgroundColorResource other = (VideoBackgroundColorResource) o;
    // only type 3 compares the color value
    return other.type == type && (this.type != 3 || other.color == color);
  }

  @Override
  public int hashCode() {
    HashBuilder hashBuilder = HashBuilder.create().append(type);
    // Mirrors equals: color joins the hash only for type 3, so equal resources feed the same
    // values into the hash.
    if (type == 3) {
      hashBuilder = hashBuilder.append(color);
    }
    return hashBuilder.build();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(type);
    dest.writeInt(color);
    dest.writeString(path);
  }

  public static final Creator<VideoBackgroundColorResource> CREATOR = new Creator<VideoBackgroundColorResource>() {
    @Override
    public VideoBackgroundColorResource createFromParcel(Parcel in) {
      return new VideoBackgroundColorResource(in);
    }

    @Override
    public VideoBackgroundColorResource[] newArray(int size) {
      return new VideoBackgroundColorResource[size];
    }
  };
}
