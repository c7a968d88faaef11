/*
 * Parcelable wrapper that holds only PassThroughParams and is passed to MVLibraryModuleBridge to
 * build the MV library Intent.
 */
package com.dalrario.kwik.module.impl.mv.library;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public class MVLibraryIntentParams implements Parcelable {
    public PassThroughParams passThroughParams;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(passThroughParams, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike MVEditIntentParams and MoveEditParams, this leaves passThroughParams null until the
     * caller sets it; a null is then written to the Parcel and read back as null.
     */
    public MVLibraryIntentParams() {
    }

    protected MVLibraryIntentParams(Parcel in) {
        passThroughParams = in.readParcelable(PassThroughParams.class.getClassLoader());
    }

    public static final Creator<MVLibraryIntentParams> CREATOR = new Creator<MVLibraryIntentParams>() {
        @Override
        public MVLibraryIntentParams createFromParcel(Parcel in) {
            return new MVLibraryIntentParams(in);
        }

        @Override
        public MVLibraryIntentParams[] newArray(int size) {
            return new MVLibraryIntentParams[size];
        }
    };
}
