/*
 * Describes one download: the source URL, a local file name derived from it, and total and
 * downloaded byte counts, moved through parcels in one fixed order. The URL constructor builds the
 * file name from the MD5 hex of the URL, a dot, and the text after the URL's last dot.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PhotoDownloadInfo implements Parcelable {

    public static final Creator<PhotoDownloadInfo> CREATOR = new Creator<PhotoDownloadInfo>() {
        @Override
        public PhotoDownloadInfo createFromParcel(Parcel source) {
            return new PhotoDownloadInfo(source);
        }

        @Override
        public PhotoDownloadInfo[] newArray(int size) {
            return new PhotoDownloadInfo[size];
        }
    };

    @SerializedName("downloadUrl")
    public String downloadUrl;

    @SerializedName("fileName")
    public String fileName;

    /**
     * volatile makes each read and write of these 64-bit counts atomic and visible across threads.
     */
    @SerializedName("size")
    public volatile long totalSize;

    @SerializedName("curSize")
    public volatile long downloadedSize;

    public PhotoDownloadInfo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        this.fileName = md5Hex(this.downloadUrl) + "." + fileExtension(this.downloadUrl);
    }
    protected PhotoDownloadInfo(Parcel in) {
        this.downloadUrl = in.readString();
        this.fileName = in.readString();
        this.totalSize = in.readLong();
        this.downloadedSize = in.readLong();
    }

    // 由MD5摘要的各字节拼出文件名
    private static String md5Hex(String inMessage) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(inMessage.getBytes());

            byte b[] = md.digest();

            for (int offset = 0; offset < b.length; offset++) {
                // Masking with 0xff turns each signed byte into 0 to 255, so %02x prints two
                // digits; byte -1, for example, gives "ff". The 16 digest bytes give 32
                // characters. If MD5 is unavailable, the result is empty.
                sb.append(String.format("%02x", b[offset] & 0xff));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns the text after the last dot: "a/b.c.mp4" gives "mp4". Returns null for null input
     * and an empty string when there is no dot.
     */
    private static String fileExtension(String fileName) {
        if (fileName == null)
            return null;
        int point = fileName.lastIndexOf(".");
        if (point == -1)
            return "";
        return fileName.substring(point + 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.downloadUrl);
        dest.writeString(this.fileName);
        dest.writeLong(this.totalSize);
        dest.writeLong(this.downloadedSize);
    }
}
