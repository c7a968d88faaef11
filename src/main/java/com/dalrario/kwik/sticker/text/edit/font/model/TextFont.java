/*
 * Describes one font that is either built in or downloadable. Gson reads it from JSON through the
 * serialized field names, and Android components can pass it to each other as a Parcelable.
 */
package com.dalrario.kwik.sticker.text.edit.font.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TextFont implements Parcelable {
  @SerializedName("name")
  public String name;

  @SerializedName("uri")
  public String uri;

  @SerializedName("size")
  public int size;

  @SerializedName("cover")
  public String cover;

  public TextFont() {}

  /**
   * Reads the fields in the exact order writeToParcel writes them: name, uri, size, cover. If one
   * side changes without the other, every later field is read wrong.
   */
  protected TextFont(Parcel in) {
    name = in.readString();
    uri = in.readString();
    size = in.readInt();
    cover = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(uri);
    dest.writeInt(size);
    dest.writeString(cover);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<TextFont> CREATOR = new Creator<TextFont>() {
    @Override
    public TextFont createFromParcel(Parcel in) {
      return new TextFont(in);
    }

    @Override
    public TextFont[] newArray(int size) {
      return new TextFont[size];
    }
  };
}
