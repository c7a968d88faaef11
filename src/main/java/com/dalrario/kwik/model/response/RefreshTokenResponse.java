/*
 * Gson-mapped result of a token refresh holding four strings, made Parcelable by writing those
 * strings in a fixed order; only the Parcel constructor is declared.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenResponse implements Parcelable {

    @SerializedName("kwaigo.api_st")
    public String apiSt;

    @SerializedName("kwaigo.api_client_salt")
    public String apiClientSalt;

    @SerializedName("passToken")
    public String passToken;

    @SerializedName("sid")
    public String sid;

    /**
     * The order is passToken, apiSt, apiClientSalt, sid, which differs from the declaration order;
     * it must match writeToParcel exactly, since Parcel strings carry no field names.
     */
    protected RefreshTokenResponse(Parcel in) {
        passToken = in.readString();
        apiSt = in.readString();
        apiClientSalt = in.readString();
        sid = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passToken);
        dest.writeString(apiSt);
        dest.writeString(apiClientSalt);
        dest.writeString(sid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefreshTokenResponse> CREATOR = new Creator<RefreshTokenResponse>() {
        @Override
        public RefreshTokenResponse createFromParcel(Parcel in) {
            return new RefreshTokenResponse(in);
        }

        @Override
        public RefreshTokenResponse[] newArray(int size) {
            return new RefreshTokenResponse[size];
        }
    };
}
