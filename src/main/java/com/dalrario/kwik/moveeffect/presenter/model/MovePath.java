/*
 * Wraps a list of points as one path that can be parcelled, serialized by Gson under "pointList",
 * and copied.
 */
package com.dalrario.kwik.moveeffect.presenter.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class MovePath implements Parcelable, Cloneable {
    @SerializedName("pointList")
    public List<PointF> points;

    public MovePath() {
        this.points = new ArrayList<>();
    }

    protected MovePath(Parcel in) {
        // Points are written and read as a typed list of PointF, keeping the Parcel constructor
        // and writeToParcel in step.
        points = in.createTypedArrayList(PointF.CREATOR);
    }

    public static final Parcelable.Creator<MovePath> CREATOR = new Creator<MovePath>() {
        @Override
        public MovePath createFromParcel(Parcel source) {
            return new MovePath(source);
        }

        @Override
        public MovePath[] newArray(int size) {
            return new MovePath[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(points);
    }

    public MovePath copy() {
        try {
            // Object.clone copies the points reference, so the copy and the original share one
            // list of the same PointF objects.
            return (MovePath) super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
        }

        return null;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
