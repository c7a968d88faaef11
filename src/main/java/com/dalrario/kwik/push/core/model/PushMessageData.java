/*
 * Push message model that Gson fills from server JSON and that travels inside Intents as a
 * Parcelable. Equality and hashing look only at messageId, so list lookups such as contains() in
 * PushProcessor treat two messages with the same id as the same message whatever their other
 * fields. clone() and copy() give a shallow field-by-field copy.
 */
package com.dalrario.kwik.push.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.util.HashBuilder;

public final class PushMessageData implements Parcelable, Cloneable {
    @SerializedName("click_payload")
    public boolean clickPayload;
    @SerializedName("id")
    public String messageId;
    @SerializedName("uri")
    public String uri;
    @SerializedName("title")
    public String title;
    @SerializedName("body")
    public String body;
    @SerializedName("sound")
    public String sound;
    @SerializedName("server_key")
    public String serverKey;
    @SerializedName("image")
    public String image;
    @SerializedName("small_picture")
    public String smallPicture;
    @SerializedName("style")
    public int style;
    @SerializedName("heads_up")
    public int headsUp;
    @SerializedName("show_type")
    public int showType;
    @SerializedName("provider")
    public String provider;
    @SerializedName("badge")
    public int badge;
    @SerializedName("skip_frequency_control")
    public boolean skipFrequencyControl;

    public static final Creator<PushMessageData> CREATOR = new Creator<PushMessageData>() {
        public PushMessageData createFromParcel(Parcel in) {
            return new PushMessageData(in);
        }

        public PushMessageData[] newArray(int size) {
            return new PushMessageData[size];
        }
    };

    /**
     * Gson uses this no-arg constructor when it is present, so a JSON object without "badge" or
     * "heads_up" keeps 0 and -2 here.
     */
    public PushMessageData() {
        badge = 0;
        headsUp = -2;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, and a mismatch shifts
     * every later value. The badge and headsUp defaults are overwritten by the parcel values read
     * below.
     */
    protected PushMessageData(Parcel in) {
        badge = 0;
        headsUp = -2;
        clickPayload = in.readByte() != 0;
        messageId = in.readString();
        uri = in.readString();
        title = in.readString();
        body = in.readString();
        sound = in.readString();
        serverKey = in.readString();
        image = in.readString();
        smallPicture = in.readString();
        style = in.readInt();
        headsUp = in.readInt();
        showType = in.readInt();
        provider = in.readString();
        badge = in.readInt();
        skipFrequencyControl = in.readByte() != 0;
    }

    /**
     * Delegates to copy(), so a clone is the same shallow copy, with string fields shared between
     * the two objects.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as a single byte, 1 or 0, and the constructor reads any non-zero byte
     * as true. Any field added here must be added at the same position in the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(this.clickPayload ? (byte) 1 : (byte) 0);
        out.writeString(messageId);
        out.writeString(this.uri);
        out.writeString(this.title);
        out.writeString(body);
        out.writeString(sound);
        out.writeString(this.serverKey);
        out.writeString(image);
        out.writeString(smallPicture);
        out.writeInt(style);
        out.writeInt(headsUp);
        out.writeInt(showType);
        out.writeString(provider);
        out.writeInt(badge);
        out.writeByte(skipFrequencyControl ? (byte) 1 : (byte) 0);
    }

    /**
     * Object.clone copies every field, and because the class implements Cloneable the exception
     * branch is not reached, so the result is not null in practice.
     */
    public PushMessageData copy() {
        PushMessageData pushMessageData;
        try {
            pushMessageData = (PushMessageData) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
        return pushMessageData;
    }

    /**
     * Two messages whose messageId is null compare equal, because TextUtils.equals treats two
     * nulls as equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof PushMessageData)) {
            return false;
        } else {
            PushMessageData msg = (PushMessageData) obj;
            return TextUtils.equals(msg.messageId, this.messageId);
        }
    }

    /**
     * Hashes only messageId so it stays consistent with equals.
     */
    public int hashCode() {
        return HashBuilder.create().append(this.messageId).build();
    }
}
