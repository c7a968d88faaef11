/*
 * Describes one text label style: either an image resource, or a solid or gradient color fill. It
 * provides value equality and hashing over all fields, a Parcelable form and a shallow copy.
 */
package com.dalrario.kwik.sticker.text.edit.label;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;

import java.util.Arrays;
import java.util.Objects;

public class TextLabel implements Parcelable, Cloneable {

  /**
   * These are the values of type; TextLabelCatalog.getLabelDrawable uses them to choose how to
   * draw a label.
   */
  public static final int TYPE_IMAGE = 1;
  public static final int TYPE_COLOR = 2;

  @SerializedName("id")
  public int id;

  @SerializedName("type")
  public int type;

  @SerializedName("resourceId")
  public int resourceId;

  @SerializedName("thumbResourceId")
  public int thumbResourceId;

  @SerializedName("shape")
  public int shape;

  @SerializedName("colors")
  public int[] colors;

  @Override
  public Object clone() {
    return copy();
  }

  /**
   * Image TextLabel
   */
  public TextLabel(int id, int thumbResourceId, int resourceId) {
    this.id = id;
    this.thumbResourceId = thumbResourceId;
    this.resourceId = resourceId;
    // Image labels leave shape at 0 and colors null.
    this.type = TYPE_IMAGE;
  }

  /**
   * Color TextLabel
   */
  public TextLabel(int id, int thumbResourceId, int shape, int[] colors) {
    this.id = id;
    this.thumbResourceId = thumbResourceId;
    this.type = TYPE_COLOR;
    this.shape = shape;
    // Copies the array, so later changes to the caller's array do not reach the label; a null
    // array throws NullPointerException here.
    this.colors = Arrays.copyOf(colors, colors.length);
  }

  protected TextLabel(Parcel in) {
    id = in.readInt();
    type = in.readInt();
    resourceId = in.readInt();
    thumbResourceId = in.readInt();
    shape = in.readInt();
    // Parcel turns a stored null array back into null, so image labels round-trip with colors
    // still null.
    colors = in.createIntArray();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TextLabel)) {
      return false;
    }
    TextLabel other = (TextLabel) o;
    // Colors are compared by content, so two labels built from separate but equal arrays are
    // equal.
    return id == other.id
        && type == other.type
        && resourceId == other.resourceId
        && thumbResourceId == other.thumbResourceId
        && shape == other.shape
        && Arrays.equals(colors, other.colors);
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode hashes the content and gives 0 for null, which matches the content
    // comparison in equals.
    return 31 * Objects.hash(id, type, resourceId, thumbResourceId, shape) + Arrays.hashCode(colors);
  }

  public TextLabel copy() {
    try {
      // Object.clone copies fields shallowly, so the copy shares the same colors array as this
      // label.
      return (TextLabel) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      return null;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeInt(type);
    dest.writeInt(resourceId);
    dest.writeInt(thumbResourceId);
    dest.writeInt(shape);
    dest.writeIntArray(colors);
  }

  public static final Creator<TextLabel> CREATOR = new Creator<TextLabel>() {
    @Override
    public TextLabel createFromParcel(Parcel in) {
      return new TextLabel(in);
    }

    @Override
    public TextLabel[] newArray(int size) {
      return new TextLabel[size];
    }
  };
}
