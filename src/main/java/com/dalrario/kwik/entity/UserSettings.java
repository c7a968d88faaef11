/*
 * A wrapper holding one UserSettingOption under the JSON key "config". It is parcelled by nesting
 * that object with writeParcelable.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserSettings implements Parcelable {

    public UserSettings() {
    }

    /**
     * The class loader of UserSettingOption is passed so the nested creator can be found. If null
     * was written, config comes back null.
     */
    protected UserSettings(Parcel in) {
        config = in.readParcelable(UserSettingOption.class.getClassLoader());
    }

    @SerializedName("config")
    public UserSettingOption config;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(config, flags);
    }

    public static final Parcelable.Creator<UserSettings> CREATOR = new Parcelable.Creator<UserSettings>() {

        @Override
        public UserSettings createFromParcel(Parcel source) {
            return new UserSettings(source);
        }

        @Override
        public UserSettings[] newArray(int size) {
            return new UserSettings[size];
        }
    };
}
