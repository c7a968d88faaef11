package com.dalrario.kwik.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A colour filter: its id and name, where its icon and its lookup images (a zip) are, the format
 * version of those images, the lookup type and its intensity (0-1). Filters with the same id are
 * the same filter.
 */
public class Filter implements Parcelable {
  @SerializedName("id")
  public String id;
  @SerializedName("name")
  public String name;
  @SerializedName("iconUrl")
  public String iconUrl;
  @SerializedName("resourceUrl")
  public String resourceUrl;
  @SerializedName("version")
  public int version;
  @SerializedName("filterType")
  public int filterType;
  @SerializedName("intensity")
  public float intensity = 1.0f;

  public Filter() {
  }

  protected Filter(Parcel in) {
    id = in.readString();
    name = in.readString();
    iconUrl = in.readString();
    resourceUrl = in.readString();
    version = in.readInt();
    filterType = in.readInt();
    intensity = in.readFloat();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(name);
    dest.writeString(iconUrl);
    dest.writeString(resourceUrl);
    dest.writeInt(version);
    dest.writeInt(filterType);
    dest.writeFloat(intensity);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Filter> CREATOR = new Creator<Filter>() {
    @Override
    public Filter createFromParcel(Parcel in) {
      return new Filter(in);
    }

    @Override
    public Filter[] newArray(int size) {
      return new Filter[size];
    }
  };

  /** A filter without an id (a placeholder) is only equal to itself. */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    return o instanceof Filter && id != null && id.equals(((Filter) o).id);
  }

  @Override
  public int hashCode() {
    return id != null ? id.hashCode() : System.identityHashCode(this);
  }
}
