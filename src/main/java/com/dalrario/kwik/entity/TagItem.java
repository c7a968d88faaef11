package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A hashtag as feeds, search and tag search return it. isCreate marks the local "create this tag"
 * row that tag search adds when no result matches the typed name exactly; it never comes from the
 * server.
 */
public class TagItem implements Parcelable {
  public static final Creator<TagItem> CREATOR = new Creator<TagItem>() {
    @Override
    public TagItem createFromParcel(Parcel in) {
      return new TagItem(in);
    }

    @Override
    public TagItem[] newArray(int size) {
      return new TagItem[size];
    }
  };

  @SerializedName("id")
  public long id;

  @SerializedName("name")
  public String name;

  @SerializedName("photoCount")
  public int photoCount;

  @SerializedName("count")
  public int count;

  @SerializedName("extra")
  public String extra;

  @SerializedName("exactMatch")
  public boolean exactMatch;

  public transient boolean isCreate;

  public TagItem() {
  }

  protected TagItem(Parcel in) {
    id = in.readLong();
    name = in.readString();
    photoCount = in.readInt();
    count = in.readInt();
    extra = in.readString();
    exactMatch = in.readByte() != 0;
    isCreate = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(name);
    dest.writeInt(photoCount);
    dest.writeInt(count);
    dest.writeString(extra);
    dest.writeByte((byte) (exactMatch ? 1 : 0));
    dest.writeByte((byte) (isCreate ? 1 : 0));
  }
}
