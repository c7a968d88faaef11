/*
 * Bundles the settings of one edit and publish session, keyed by a timestamped session id, for
 * passing both as JSON under the Gson names and as a Parcelable. The parcel constructor and
 * writeToParcel must list fields in the same order and types. moveEffectParams crosses the parcel
 * as a JSON string. shootSame is transient, so it travels only through the parcel.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.moveeffect.data.MoveEffectConfig;

import java.util.List;

public class PassThroughParams implements Parcelable {
    /**
     * Final, so it is fixed at construction: a new object gets a fresh timestamp, and a parceled
     * one keeps the sender's id.
     */
    @SerializedName("sessionId")
    public final String sessionId;
    @SerializedName("ugcParams")
    public UgcParams ugcParams;
    @SerializedName("musicParams")
    public MusicInfo musicParams;
    @SerializedName("hashTag")
    public String hashTag;
    // 拍摄入口
    @SerializedName("recordSource")
    public String recordSource;
    @SerializedName("templateId")
    public String templateId;

    @SerializedName("posterTemplateId")
    public String posterTemplateId;

    @SerializedName("editSource")
    public String editSource;

    @SerializedName("media_type")
    public String mediaType;

    @SerializedName("fromMVLibrary")
    public boolean fromMvLibrary;

    @SerializedName("uselessResources")
    public List<UselessResource> uselessResources;

    /**
     * Gson skips transient fields, so this value is lost in JSON but kept across a parcel.
     */
    public transient boolean shootSame;

    // Where the publish comes from and what kind of media it really is (for the upload), and the
    // publish task's type and extra.
    @SerializedName("realMediaType")
    public String realMediaType;
    @SerializedName("publishSource")
    public String publishSource;
    @SerializedName("taskType")
    public int taskType;
    @SerializedName("taskExtra")
    public String taskExtra;
    // A move effect handed to the editor (its paths and frame time): the move-effect panel starts
    // from it when the photo has none of its own.
    @SerializedName("moveEffectParams")
    public MoveEffectConfig moveEffectParams;

    public PassThroughParams() {
        // Two objects made in the same millisecond get the same id.
        sessionId = "PassThroughParams" + System.currentTimeMillis();
    }


    protected PassThroughParams(Parcel in) {
        sessionId = in.readString();
        // Each nested Parcelable is read with its own class loader, matching writeParcelable, and
        // comes back null if it was written as null.
        ugcParams = in.readParcelable(UgcParams.class.getClassLoader());
        musicParams = in.readParcelable(MusicInfo.class.getClassLoader());
        hashTag = in.readString();
        recordSource = in.readString();
        templateId = in.readString();
        posterTemplateId = in.readString();
        editSource = in.readString();
        mediaType = in.readString();
        uselessResources = in.createTypedArrayList(UselessResource.CREATOR);
        // Booleans are written inverted, 1 for false and 0 for true, so reading 0 as true restores
        // the value: fromMvLibrary true is written as 0 and read back as true.
        fromMvLibrary = in.readInt() == 0;
        shootSame = in.readInt() == 0;
        realMediaType = in.readString();
        publishSource = in.readString();
        taskType = in.readInt();
        taskExtra = in.readString();
        // Gson writes a null config as the text "null", which parses back to null, so an absent
        // effect survives the round trip.
        moveEffectParams = JsonHelper.GSON.fromJson(in.readString(), MoveEffectConfig.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeParcelable(ugcParams, flags);
        dest.writeParcelable(musicParams, flags);
        dest.writeString(hashTag);
        dest.writeString(recordSource);
        dest.writeString(templateId);
        dest.writeString(posterTemplateId);
        dest.writeString(editSource);
        dest.writeString(mediaType);
        dest.writeTypedList(uselessResources);
        dest.writeInt(!fromMvLibrary ? 1 : 0);
        dest.writeInt(!shootSame ? 1 : 0);
        dest.writeString(realMediaType);
        dest.writeString(publishSource);
        dest.writeInt(taskType);
        dest.writeString(taskExtra);
        dest.writeString(JsonHelper.GSON.toJson(moveEffectParams));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PassThroughParams> CREATOR = new Creator<PassThroughParams>() {
        @Override
        public PassThroughParams createFromParcel(Parcel in) {
            return new PassThroughParams(in);
        }

        @Override
        public PassThroughParams[] newArray(int size) {
            return new PassThroughParams[size];
        }
    };
}
