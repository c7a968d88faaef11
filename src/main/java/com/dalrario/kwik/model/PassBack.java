/*
 * Carries a recommendation reason, an experiment tag, extra data and type, and a string map of
 * forward parameters. The data is read from JSON by Gson and moved through parcels in one fixed
 * order.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class PassBack implements Parcelable {

    public static final Creator<PassBack> CREATOR = new Creator<PassBack>() {
        @Override
        public PassBack createFromParcel(Parcel source) {
            return new PassBack(source);
        }

        @Override
        public PassBack[] newArray(int size) {
            return new PassBack[size];
        }
    };

    /**
     * 推荐原因
     */
    @SerializedName("reco_reason")
    public String recoReason;

    /**
     * 实验标签
     */
    @SerializedName("exp_tag")
    public String expTag;

    /**
     * extraData and extraType have no serialized name, so Gson uses the field names. Both are
     * still carried through parcels.
     */
    public String extraData;

    public int extraType;

    @SerializedName("forward_params")
    public HashMap<String, String> forwardParams;

    public PassBack() {
    }

    protected PassBack(Parcel in) {
        this.recoReason = in.readString();
        this.expTag = in.readString();
        this.extraData = in.readString();
        this.extraType = in.readInt();
        // readHashMap pairs with writeMap below, which stores keys and values in the parcel's
        // generic value format. A null map written there reads back as null.
        this.forwardParams = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recoReason);
        dest.writeString(this.expTag);
        dest.writeString(this.extraData);
        dest.writeInt(this.extraType);
        dest.writeMap(forwardParams);
    }
}
