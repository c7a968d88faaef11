/*
 * Describes a music track from JSON (id, type, name, url, lyrics, artist, cover, duration,
 * description, favorite flag) plus local-only fields, and carries it as a Parcelable. Identity
 * rests on id, type, extra and url, while sorting goes by name with nulls first. Both copy and
 * copyFrom duplicate every field, including the private localTime.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Music implements Parcelable, Cloneable, Comparable<Music> {
  public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
    public Music createFromParcel(Parcel source) {
      return new Music(source);
    }

    public Music[] newArray(int size) {
      return new Music[size];
    }
  };

  @SerializedName("id")
  public String id;

  @SerializedName("type")
  public int type;

  public int localState;

  @SerializedName("name")
  public String name;

  @SerializedName("url")
  public String url;

  @SerializedName("lrc")
  public String lrc;

  @SerializedName("artist")
  public String artist;

  @SerializedName("avatar_url")
  public String avatarUrl;

  @SerializedName("duration")
  public long duration;

  @SerializedName("desc")
  public String desc;

  @SerializedName("has_favorite")
  public boolean hasFavorite;

  /**
   * Defaults to "" rather than null, and takes part in equals and hashCode.
   */
  public String extra = "";

  /**
   * Stays -1 until setLocalTime, copyFrom or a Parcel sets it.
   */
  private long localTime = -1;

  public Music() {
  }

  protected Music(Parcel in) {
    this.id = in.readString();
    this.type = in.readInt();
    this.localState = in.readInt();
    this.name = in.readString();
    this.url = in.readString();
    this.lrc = in.readString();
    this.artist = in.readString();
    this.avatarUrl = in.readString();
    this.duration = in.readLong();
    this.desc = in.readString();
    // The boolean travels through the Parcel as an int, 1 for true and 0 otherwise, matching
    // writeToParcel.
    this.hasFavorite = in.readInt() != 0;
    this.extra = in.readString();
    this.localTime = in.readLong();
  }

  public void copyFrom(Music another) {
    id = another.id;
    type = another.type;
    localState = another.localState;
    name = another.name;
    url = another.url;
    lrc = another.lrc;
    artist = another.artist;
    avatarUrl = another.avatarUrl;
    duration = another.duration;
    desc = another.desc;
    hasFavorite = another.hasFavorite;
    extra = another.extra;
    localTime = another.localTime;
  }

  @Override
  public Object clone() {
    return copy();
  }

  /**
   * Because Music implements Cloneable, Object.clone returns a shallow copy that shares the same
   * String references.
   */
  public Music copy() {
    Music copied;
    try {
      copied = (Music) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
      Parcel p = Parcel.obtain();
      writeToParcel(p, 0);
      copied = new Music(p);
    }
    return copied;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeInt(this.type);
    dest.writeInt(this.localState);
    dest.writeString(this.name);
    dest.writeString(this.url);
    dest.writeString(this.lrc);
    dest.writeString(this.artist);
    dest.writeString(this.avatarUrl);
    dest.writeLong(this.duration);
    dest.writeString(this.desc);
    dest.writeInt(this.hasFavorite ? 1 : 0);
    dest.writeString(this.extra);
    dest.writeLong(this.localTime);
  }

  public void setLocalTime(long localTime) {
    this.localTime = localTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;

    if (!(o instanceof Music)) return false;

    Music music = (Music) o;

    // Name, lyrics and the other display fields are left out, so two tracks with the same id,
    // type, extra and url are equal even if renamed. hashCode uses the same four fields.
    return Objects.equals(id, music.id) &&
        Objects.equals(type, music.type) &&
        Objects.equals(extra, music.extra) &&
        Objects.equals(url, music.url);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, type, extra, url);
  }

  @Override
  public int compareTo(Music another) {
    return compareByName(another);
  }

  /**
   * Two null names tie, and a null name sorts first: null against "Blues" gives -1, "Blues"
   * against null gives 1. Otherwise the case-sensitive String.compareTo order applies.
   */
  public int compareByName(Music other) {
    if (name == null && other.name == null) {
      return 0;
    }

    if (name != null && other.name != null) {
      return name.compareTo(other.name);
    }

    return name != null ? 1 : -1;
  }
}
