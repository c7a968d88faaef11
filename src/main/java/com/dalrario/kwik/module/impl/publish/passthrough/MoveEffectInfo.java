/*
 * Holds a list of move-effect points and a frame time, passed as a Parcelable or as JSON under the
 * Gson names. copy() gives an independent list that can be edited without touching this one.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.MoveEffectPoint;

import java.util.ArrayList;
import java.util.List;

public class MoveEffectInfo implements Parcelable, Cloneable {

    @SerializedName("moveEffectPoints")
    public List<MoveEffectPoint> effectPoints;

    @SerializedName("moveFrameTime")
    public long frameTime = 2200;

    public MoveEffectInfo() {
        effectPoints = new ArrayList<>();
    }

    /**
     * Reads in the same order writeToParcel writes: the long first, then the typed list. Changing
     * one side alone shifts every later value.
     */
    protected MoveEffectInfo(Parcel in) {
        frameTime = in.readLong();
        effectPoints = in.createTypedArrayList(MoveEffectPoint.CREATOR);
    }


    public static final Creator<MoveEffectInfo> CREATOR = new Creator<MoveEffectInfo>() {
        @Override
        public MoveEffectInfo createFromParcel(Parcel in) {
            return new MoveEffectInfo(in);
        }

        @Override
        public MoveEffectInfo[] newArray(int size) {
            return new MoveEffectInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(frameTime);
        dest.writeTypedList(effectPoints);
    }

    /**
     * super.clone makes a shallow copy, then the list is replaced by a new ArrayList. Adding or
     * removing points on the copy leaves this one alone, while the MoveEffectPoint objects stay
     * shared.
     */
    public MoveEffectInfo copy() {
        try {
            MoveEffectInfo moveEffectInfo = (MoveEffectInfo) super.clone();
            moveEffectInfo.effectPoints = new ArrayList<>(effectPoints);
            moveEffectInfo.frameTime = frameTime;
            return moveEffectInfo;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object clone() {
        return copy();
    }

}
