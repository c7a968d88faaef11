package com.dalrario.kwik.module.impl.atuser;

import android.os.Parcel;
import android.os.Parcelable;

/** What the mention picker opens with: what asks (type) and how many users the text mentions already. */
public class AtUserParams implements Parcelable {
  public final int type;
  public int atUsersCount;

  public AtUserParams(int type) {
    this.type = type;
  }

  protected AtUserParams(Parcel in) {
    type = in.readInt();
    atUsersCount = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(type);
    dest.writeInt(atUsersCount);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<AtUserParams> CREATOR = new Creator<AtUserParams>() {
    @Override
    public AtUserParams createFromParcel(Parcel in) {
      return new AtUserParams(in);
    }

    @Override
    public AtUserParams[] newArray(int size) {
      return new AtUserParams[size];
    }
  };
}
