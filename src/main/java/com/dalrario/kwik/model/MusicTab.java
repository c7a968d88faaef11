/*
 * Describes a tab with an id, name, type and list of channels, filled from JSON by Gson and sent
 * through parcels with the same field order on both sides.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicTab implements Parcelable {

    public static final Creator<MusicTab> CREATOR = new Creator<MusicTab>() {
        @Override
        public MusicTab createFromParcel(Parcel source) {
            return new MusicTab(source);
        }

        @Override
        public MusicTab[] newArray(int size) {
            return new MusicTab[size];
        }
    };

    @SerializedName("id")
    public long tabId;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;


    @SerializedName("channels")
    public List<Channel> channels;


    protected MusicTab(Parcel in) {
        tabId = in.readLong();
        name = in.readString();
        type = in.readString();
        // createTypedArrayList pairs with writeTypedList below and rebuilds each element through
        // Channel.CREATOR. A null list written there comes back as null.
        channels = in.createTypedArrayList(Channel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.tabId);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeTypedList(channels);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
