/*
 * Groups a list of Feed items with a group id, position and times count, filled from JSON by Gson
 * and moved through parcels in one fixed order.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperationContent implements Parcelable {
  public static final Creator<OperationContent> CREATOR =
    new Creator<OperationContent>() {
      @Override public OperationContent createFromParcel(Parcel source) {
        return new OperationContent(source);
      }

      @Override public OperationContent[] newArray(int size) {
        return new OperationContent[size];
      }
    };
  @SerializedName("operations") public List<Feed> operations;
  @SerializedName("groupId") public String groupId;
  @SerializedName("position") public int position;
  @SerializedName("times") public int times;
  /**
   * selectedIndex and retryCount are not written to the parcel, so an object rebuilt from a parcel
   * starts both at 0. Gson still maps them under their field names.
   */
  public int selectedIndex = 0;
  public int retryCount = 0;

  protected OperationContent(Parcel in) {
    this.groupId = in.readString();
    this.position = in.readInt();
    this.times = in.readInt();
    // The Feed list is read last, matching writeTypedList at the end of writeToParcel.
    this.operations = in.createTypedArrayList(Feed.CREATOR);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(groupId);
    dest.writeInt(position);
    dest.writeInt(times);
    dest.writeTypedList(operations);
  }
}
