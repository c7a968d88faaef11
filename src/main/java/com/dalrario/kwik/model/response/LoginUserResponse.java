/*
 * Gson-mapped result of a login call: session tokens, the user, verification-code details, phone
 * number fields and account flags. It is also Parcelable, but writeToParcel carries just seven of
 * its fields, so the token strings and mobile come back null after a Parcel round trip.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.UserInfo;

public class LoginUserResponse implements Parcelable {

    @SerializedName("kwaigo.api_st")
    public String apiSt;

    @SerializedName("kwaigo.api_client_salt")
    public String apiClientSalt;

    @SerializedName("sid")
    public String sid;

    @SerializedName("passToken")
    public String passToken;

    @SerializedName("ssecurity")
    public String ssecurity;

    @SerializedName("user")
    public UserInfo userInfo;

    @SerializedName("codeKey")
    public String codeKey;

    @SerializedName("codeUri")
    public String codeUri;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("mobileCountryCode")
    public String mobileCountryCode;

    @SerializedName("is_new")
    public boolean isNew;

    @SerializedName("forwardQQ")
    public boolean forwardQQ;

    @SerializedName("maxPasswordErrorCount")
    public int maxPasswordErrorCount;

    /**
     * The public no-arg constructor lets Gson create instances and keep field defaults.
     */
    public LoginUserResponse() {
    }

    /**
     * Reads in the same order that writeToParcel writes; booleans travel as one byte each, with
     * nonzero meaning true.
     */
    protected LoginUserResponse(Parcel in) {
        codeKey = in.readString();
        codeUri = in.readString();
        mobileCountryCode = in.readString();
        // UserInfo's class loader is needed to find its CREATOR; a null user written by
        // writeParcelable reads back as null.
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        isNew = in.readByte() != 0;
        forwardQQ = in.readByte() != 0;
        maxPasswordErrorCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codeKey);
        dest.writeString(codeUri);
        dest.writeString(mobileCountryCode);
        dest.writeParcelable(userInfo, flags);
        dest.writeByte(isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(forwardQQ ? (byte) 1 : (byte) 0);
        dest.writeInt(maxPasswordErrorCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LoginUserResponse> CREATOR = new Parcelable.Creator<LoginUserResponse>() {
        @Override
        public LoginUserResponse createFromParcel(Parcel parcel) {
            return new LoginUserResponse(parcel);
        }

        @Override
        public LoginUserResponse[] newArray(int item) {
            return new LoginUserResponse[item];
        }
    };
}
