/*
 * An edit step identified only by its editType string. Gson writes this string under the key
 * "moveEditType", and it is the single value written to and read from a Parcel. Subclasses fix the
 * type through the public constructor. Copying relies on Object.clone, so a copy keeps the
 * subclass's runtime class and field values.
 */
package com.dalrario.kwik.moveeffect.presenter.model.step;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;

public class MoveEditStep implements Parcelable, Cloneable {

  protected MoveEditStep(Parcel in) {
    editType = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(editType);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<MoveEditStep> CREATOR = new Creator<MoveEditStep>() {
    @Override
    public MoveEditStep createFromParcel(Parcel in) {
      return new MoveEditStep(in);
    }

    @Override
    public MoveEditStep[] newArray(int size) {
      return new MoveEditStep[size];
    }
  };

  @Override public Object clone() { return copy();}

  /**
   * Object.clone makes a shallow field-by-field copy. Because the class implements Cloneable, the
   * catch branch is not expected to run; if it does, the error is reported and null is returned.
   */
  public MoveEditStep copy() {
    try {
      return (MoveEditStep) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
    }
    return null;
  }

  /**
   * Final, so a step's type cannot change after construction, and a clone shares the same string.
   */
  @SerializedName("moveEditType") public final String editType;

  public MoveEditStep(String editType) {
    this.editType = editType;
  }
}
