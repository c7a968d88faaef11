/*
 * Gson-mapped result of registration: the same four token strings as a refresh plus the new user's
 * info, parcelled in a fixed order.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.UserInfo;

public class RegisterUserResponse implements Parcelable {

    @SerializedName("kwaigo.api_st")
    public String apiSt;

    @SerializedName("kwaigo.api_client_salt")
    public String apiClientSalt;

    @SerializedName("sid")
    public String sid;

    @SerializedName("passToken")
    public String passToken;

    @SerializedName("user")
    public UserInfo userInfo;

    /**
     * Reads the four strings in the order they were written, then the user; UserInfo's class
     * loader lets readParcelable locate its CREATOR, and a null user round-trips as null.
     */
    protected RegisterUserResponse(Parcel in) {
        passToken = in.readString();
        apiSt = in.readString();
        apiClientSalt = in.readString();
        sid = in.readString();
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passToken);
        dest.writeString(apiSt);
        dest.writeString(apiClientSalt);
        dest.writeString(sid);
        // writeParcelable stores the class name ahead of the data, and the matching readParcelable
        // uses it to pick the creator.
        dest.writeParcelable(userInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RegisterUserResponse> CREATOR = new Creator<RegisterUserResponse>() {
        @Override
        public RegisterUserResponse createFromParcel(Parcel in) {
            return new RegisterUserResponse(in);
        }

        @Override
        public RegisterUserResponse[] newArray(int size) {
            return new RegisterUserResponse[size];
        }
    };


}
