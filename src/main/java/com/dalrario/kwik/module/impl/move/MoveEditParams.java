/*
 * Parcelable bundle of a label, an extra string and PassThroughParams, used to build a move edit
 * Intent. Both public constructors create a fresh PassThroughParams, so a newly built instance
 * starts with it non-null.
 */
package com.dalrario.kwik.module.impl.move;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public class MoveEditParams implements Parcelable {
    public String label;
    public String extra;
    public PassThroughParams passThroughParams;

    public MoveEditParams() {
        passThroughParams = new PassThroughParams();
    }

    public MoveEditParams(String label) {
        this.label = label;
        passThroughParams = new PassThroughParams();
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (label, extra,
     * passThroughParams); reordering either side would corrupt the values read back.
     */
    protected MoveEditParams(Parcel in) {
        label = in.readString();
        extra = in.readString();
        // If passThroughParams was null when written, it is read back as null, so a parcelled copy
        // can lack the default instance.
        passThroughParams = in.readParcelable(PassThroughParams.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(extra);
        dest.writeParcelable(passThroughParams, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MoveEditParams> CREATOR = new Creator<MoveEditParams>() {
        @Override
        public MoveEditParams createFromParcel(Parcel in) {
            return new MoveEditParams(in);
        }

        @Override
        public MoveEditParams[] newArray(int size) {
            return new MoveEditParams[size];
        }
    };
}
