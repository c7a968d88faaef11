/*
 * Holds the editing state of a move effect: effect info, motion and mask point paths, saved copies
 * of those paths for recovery, and the current and recover step lists. It travels between Android
 * components as a Parcelable and through Gson under the serialized names. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so the two must change together.
 * copy gives independent lists that still share their elements.
 */
package com.dalrario.kwik.moveeffect.presenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.module.impl.publish.passthrough.MoveEffectInfo;
import com.dalrario.kwik.moveeffect.presenter.model.step.MoveEditStep;

import java.util.ArrayList;
import java.util.List;

public class MoveEditInfo implements Parcelable, Cloneable {
    @SerializedName("moveEffectInfo")
    public MoveEffectInfo effectInfo;

    /**
     * 动作所有点集合
     */
    @SerializedName("motionPathList")
    public List<MovePath> motionPaths;

    /**
     * 遮罩所有点集合
     */
    @SerializedName("maskPathList")
    public List<MovePath> maskPaths;

    /**
     * 记录各动作各阶段的点集合
     */
    @SerializedName("motionRecoverPaths")
    public List<MovePath> motionRecoverPaths;

    /**
     * 记录各遮罩各阶段的点集合
     */
    @SerializedName("maskRecoverPaths")
    public List<MovePath> maskRecoverPaths;

    /**
     * 当前步骤
     */
    @SerializedName("currentSteps")
    public List<MoveEditStep> currentSteps;

    /**
     * 当前步骤对应的恢复步骤
     */
    @SerializedName("recoverSteps")
    public List<MoveEditStep> recoverSteps;

    /**
     * Every list starts empty rather than null. Gson uses this no-arg constructor, so keys missing
     * from the JSON leave these defaults in place.
     */
    public MoveEditInfo() {
        effectInfo = new MoveEffectInfo();
        motionPaths = new ArrayList<>();
        maskPaths = new ArrayList<>();
        motionRecoverPaths = new ArrayList<>();
        maskRecoverPaths = new ArrayList<>();
        currentSteps = new ArrayList<>();
        recoverSteps = new ArrayList<>();
    }

    protected MoveEditInfo(Parcel in) {
        // Read order is effect info, then the four path lists, then the two step lists, matching
        // writeToParcel.
        effectInfo = in.readParcelable(MoveEffectInfo.class.getClassLoader());
        motionPaths = in.createTypedArrayList(MovePath.CREATOR);
        maskPaths = in.createTypedArrayList(MovePath.CREATOR);
        motionRecoverPaths = in.createTypedArrayList(MovePath.CREATOR);
        maskRecoverPaths = in.createTypedArrayList(MovePath.CREATOR);
        // readArrayList restores each element by the class written with it, and uses this class
        // loader to find that class.
        currentSteps = in.readArrayList(MoveEditStep.class.getClassLoader());
        recoverSteps = in.readArrayList(MoveEditStep.class.getClassLoader());
    }

    public static final Parcelable.Creator<MoveEditInfo> CREATOR = new Creator<MoveEditInfo>() {
        @Override
        public MoveEditInfo createFromParcel(Parcel source) {
            return new MoveEditInfo(source);
        }

        @Override
        public MoveEditInfo[] newArray(int size) {
            return new MoveEditInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(effectInfo, flags);
        dest.writeTypedList(motionPaths);
        dest.writeTypedList(maskPaths);
        dest.writeTypedList(motionRecoverPaths);
        dest.writeTypedList(maskRecoverPaths);
        // Each step with its class, so a speed step comes back as one, with its frame times.
        dest.writeList(currentSteps);
        dest.writeList(recoverSteps);
    }

    public MoveEditInfo copy() {
        try {
            // super.clone copies field references. Each one is then replaced below, so the copy's
            // lists can be added to or removed from without touching the original.
            MoveEditInfo info = (MoveEditInfo) super.clone();

            info.effectInfo = effectInfo.copy();
            // Each new list holds the same MovePath objects, so editing a path's points shows
            // through both infos.
            info.motionPaths = new ArrayList<>(motionPaths);
            info.maskPaths = new ArrayList<>(maskPaths);
            info.motionRecoverPaths = new ArrayList<>(motionRecoverPaths);
            info.maskRecoverPaths = new ArrayList<>(maskRecoverPaths);
            info.currentSteps = new ArrayList<>(currentSteps);
            info.recoverSteps = new ArrayList<>(recoverSteps);

            return info;
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
        }

        return null;
    }

    @Override
    public Object clone() {
        // clone and copy return the same result, so either can be used.
        return copy();
    }
}
