/*
 * Describes one media item by path, duration, creation time and type, and carries it between
 * Android components as a Parcelable. Equality and hashing use the lowercased path, while natural
 * ordering puts the newer createTime first.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Media implements Parcelable, Comparable<Media> {
  public static final Creator<Media> CREATOR = new Creator<Media>() {
    @Override
    public Media createFromParcel(Parcel source) {
      return new Media(source);
    }

    @Override
    public Media[] newArray(int size) {
      return new Media[size];
    }
  };

  @SerializedName("path")
  public final String path;

  @SerializedName("duration")
  public final long duration;

  @SerializedName("createTime")
  public final long createTime;

  @SerializedName("mediaType")
  public int mediaType;

  /**
   * dateModified is stored as createTime, which ordering and toString use.
   */
  public Media(String path, long duration, long dateModified, int mediaType) {
    this.path = path;
    this.duration = duration;
    this.createTime = dateModified;
    this.mediaType = mediaType;
  }

  protected Media(Parcel in) {
    this.path = in.readString();
    this.duration = in.readLong();
    this.createTime = in.readLong();
    this.mediaType = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.path);
    dest.writeLong(this.duration);
    dest.writeLong(this.createTime);
    dest.writeInt(this.mediaType);
  }

  /**
   * 1 marks video and 0 marks image; any other value is neither.
   */
  public boolean isVideo() {
    return mediaType == 1;
  }

  public boolean isImage() {
    return mediaType == 0;
  }

  /**
   * Paths differing only in case are equal, so "/A.mp4" equals "/a.mp4"; hashCode lowercases the
   * same way, keeping the two consistent.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;

    if (!(obj instanceof Media)) return false;

    Media media = (Media) obj;
    return TextUtils.equals(path.toLowerCase(), media.path.toLowerCase());
  }

  @Override
  public int hashCode() {
    return path.toLowerCase().hashCode();
  }

  @Override
  public String toString() {
    // createTime is read as epoch milliseconds and formatted in the default time zone.
    return "{path=" + path + ", modify=" +
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(createTime))
        + "}";
  }

  /**
   * The arguments are swapped to sort newest first. With this at 200 and another at 100,
   * Long.compare(100, 200) = -1, so the newer item comes first. Equal times compare as 0 even when
   * the paths differ.
   */
  public int compareCreateTime(Media another) {
    return Long.compare(another.createTime, createTime);
  }

  @Override
  public int compareTo(Media another) {
    return compareCreateTime(another);
  }
}
