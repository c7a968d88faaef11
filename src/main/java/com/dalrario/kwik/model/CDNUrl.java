/*
 * Gson-mapped CDN address with an optional ip and url pattern and a freeTraffic flag. It is
 * parceled as the three strings followed by the flag written as one byte.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CDNUrl implements Parcelable {
    @SerializedName("url")
    public String url;

    @SerializedName("ip")
    public String ip;

    @SerializedName("urlPattern")
    public String urlPattern;

    @SerializedName("freeTrafficCdn")
    public boolean freeTraffic;

    /**
     * ip and urlPattern stay null and freeTraffic stays false.
     */
    public CDNUrl(String url) {
        this.url = url;
    }

    public CDNUrl(String url, String ip, String urlPattern) {
        this.url = url;
        this.ip = ip;
        this.urlPattern = urlPattern;
    }

    protected CDNUrl(Parcel in) {
        this.url = in.readString();
        this.ip = in.readString();
        this.urlPattern = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        this.freeTraffic = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.ip);
        dest.writeString(this.urlPattern);
        dest.writeByte(this.freeTraffic ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CDNUrl> CREATOR = new Parcelable.Creator<CDNUrl>() {
        @Override
        public CDNUrl createFromParcel(Parcel source) {
            return new CDNUrl(source);
        }

        @Override
        public CDNUrl[] newArray(int size) {
            return new CDNUrl[size];
        }
    };
}
