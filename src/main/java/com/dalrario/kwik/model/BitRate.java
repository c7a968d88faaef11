/*
 * One quality level: a quality string, its download entries and the index of the current entry. It
 * is built either from a string and a url list or from a Parcel that holds those three values in
 * order.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BitRate implements Parcelable {
    @SerializedName("bitRate")
    public String quality;

    @SerializedName("downloadUrls")
    public List<PhotoDownloadInfo> downloadInfos;

    @SerializedName("currentDownloadIndex")
    public int currentDownloadIndex = 0;

    protected BitRate(Parcel in) {
        this.quality = in.readString();
        this.downloadInfos = in.createTypedArrayList(PhotoDownloadInfo.CREATOR);
        this.currentDownloadIndex = in.readInt();
    }

    public BitRate(String url, List<String> downloadUrls) {
        // The first argument is stored as quality, not added to downloadInfos.
        this.quality = url;
        // A null or empty list returns early and leaves downloadInfos null rather than empty.
        if (downloadUrls == null || downloadUrls.size() <= 0) {
            return;
        }
        this.downloadInfos = new ArrayList<>();
        for (String downUrl : downloadUrls) {
            // Each url gets its own PhotoDownloadInfo in list order; two urls give two entries,
            // with the index left at 0.
            PhotoDownloadInfo downloadInfo = new PhotoDownloadInfo(downUrl);
            this.downloadInfos.add(downloadInfo);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.quality);
        dest.writeTypedList(this.downloadInfos);
        dest.writeInt(this.currentDownloadIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BitRate> CREATOR = new Creator<BitRate>() {
        @Override
        public BitRate createFromParcel(Parcel source) {
            return new BitRate(source);
        }

        @Override
        public BitRate[] newArray(int size) {
            return new BitRate[size];
        }
    };
}
