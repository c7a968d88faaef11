/*
 * A "speed" edit step that adds two long values to the base type string, each serialised by Gson
 * under its own name. When parcelled, the two longs are written after the base class's string.
 */
package com.dalrario.kwik.moveeffect.presenter.model.step;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpeedEditStep extends MoveEditStep implements Parcelable {

  @SerializedName("preFrameTime")public long preFrameTime;

  @SerializedName("frameTime") public long frameTime;

  public SpeedEditStep(long preFrameTime, long frameTime){
    super("speed");
    this.preFrameTime = preFrameTime;
    this.frameTime = frameTime;
  }

  /**
   * Must mirror writeToParcel. The super constructor reads editType first, then the longs are read
   * in the order written. Reordering either side would swap preFrameTime and frameTime.
   */
  protected SpeedEditStep(Parcel in) {
    super(in);
    preFrameTime = in.readLong();
    frameTime = in.readLong();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeLong(preFrameTime);
    dest.writeLong(frameTime);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<SpeedEditStep> CREATOR = new Creator<SpeedEditStep>() {
    @Override
    public SpeedEditStep createFromParcel(Parcel in) {
      return new SpeedEditStep(in);
    }

    @Override
    public SpeedEditStep[] newArray(int size) {
      return new SpeedEditStep[size];
    }
  };
}
