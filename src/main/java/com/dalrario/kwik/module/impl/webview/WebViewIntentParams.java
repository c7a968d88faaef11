/*
 * Parcelable bundle of a URL, an optional title, a back action and optional token info, which
 * WebViewModuleBridge.buildIntent turns into an Intent. The public constructors fix URL and title
 * and set backAction to "back"; backAction and ssoInfo stay mutable until parceling.
 */
package com.dalrario.kwik.module.impl.webview;

import android.os.Parcel;
import android.os.Parcelable;

public final class WebViewIntentParams implements Parcelable {
    public static final Creator<WebViewIntentParams> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return createParams(parcel);
        }

        public WebViewIntentParams createParams(Parcel in) {
            return new WebViewIntentParams(in);
        }

        @Override
        public Object[] newArray(int size) {
            return createParamsArray(size);
        }

        public WebViewIntentParams[] createParamsArray(int size) {
            return new WebViewIntentParams[size];
        }
    };
    public String backAction;
    public final String mTitle;
    public final String mUrl;
    public InstagramSsoInfo ssoInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    public WebViewIntentParams(String url) {
        this(url, null);
    }

    public WebViewIntentParams(String url, String title) {
        this.mUrl = url;
        this.mTitle = title;
        this.backAction = "back";
    }

    /**
     * Restores backAction from the parcel rather than applying the "back" default, and reads
     * ssoInfo with its own class loader; the order url, title, backAction, ssoInfo must mirror
     * writeToParcel.
     */
    protected WebViewIntentParams(Parcel in) {
        this.mUrl = in.readString();
        this.mTitle = in.readString();
        this.backAction = in.readString();
        this.ssoInfo = (InstagramSsoInfo) in.readParcelable(InstagramSsoInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUrl);
        dest.writeString(this.mTitle);
        dest.writeString(this.backAction);
        // A null ssoInfo is written as a null marker and reads back as null.
        dest.writeParcelable(this.ssoInfo, 0);
    }
}
