/*
 * Immutable token and secret pair that crosses Intent or process boundaries as a Parcelable and is
 * carried inside WebViewIntentParams.
 */
package com.dalrario.kwik.module.impl.webview;

import android.os.Parcel;
import android.os.Parcelable;

public final class InstagramSsoInfo implements Parcelable {
    /**
     * Parcelable requires this public static CREATOR; it rebuilds instances through the Parcel
     * constructor and allocates typed arrays.
     */
    public static final Creator<InstagramSsoInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return createInfo(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createInfoArray(size);
        }

        public InstagramSsoInfo createInfo(Parcel parcel) {
            return new InstagramSsoInfo(parcel);
        }

        public InstagramSsoInfo[] createInfoArray(int size) {
            return new InstagramSsoInfo[size];
        }
    };
    public final String secret;
    public final String token;

    @Override
    public int describeContents() {
        return 0;
    }

    public InstagramSsoInfo(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    /**
     * Reads token, then secret, in the same order writeToParcel writes them; changing the order on
     * one side only would silently swap the two values.
     */
    protected InstagramSsoInfo(Parcel in) {
        this.token = in.readString();
        this.secret = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.secret);
    }
}
