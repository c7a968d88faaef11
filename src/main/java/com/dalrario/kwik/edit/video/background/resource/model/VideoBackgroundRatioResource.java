/*
 * Represents a background ratio as an immutable width and height pair, serializable via Gson and
 * Parcel, with clone and copy both returning a field copy.
 */
package com.dalrario.kwik.edit.video.background.resource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.util.HashBuilder;

public final class VideoBackgroundRatioResource implements Parcelable, Cloneable {

  @SerializedName("width")
  public final int width;

  @SerializedName("height")
  public final int height;

  @Override
  public Object clone() {
    return copy();
  }

  public VideoBackgroundRatioResource(int width, int height) {
    this.width = width;
    this.height = height;
  }

  protected VideoBackgroundRatioResource(Parcel in) {
    // Must read width then height, the order in which writeToParcel writes them.
    width = in.readInt();
    height = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(width);
    dest.writeInt(height);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<VideoBackgroundRatioResource> CREATOR = new Creator<VideoBackgroundRatioResource>() {
    @Override
    public VideoBackgroundRatioResource createFromParcel(Parcel in) {
      return new VideoBackgroundRatioResource(in);
    }

    @Override
    public VideoBackgroundRatioResource[] newArray(int size) {
      return new VideoBackgroundRatioResource[size];
    }
  };

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof VideoBackgroundRatioResource)) {
      return false;
    }

    final VideoBackgroundRatioResource other = (VideoBackgroundRatioResource) o;
    // Compares raw values with no reduction, so (64, 36) and (32, 18) are not equal even though
    // 64/36 equals 32/18.
    return other.width == width && other.height == height;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields equals compares, so equal ratios produce the same hash.
    return HashBuilder.create()
        .append(width)
        .append(height)
        .build();
  }

  public VideoBackgroundRatioResource copy() {
    try {
      // Both fields are final primitives, so the shallow clone is a full, independent copy; the
      // catch is unreachable while the class implements Cloneable.
      return (VideoBackgroundRatioResource) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      return null;
    }
  }
}
