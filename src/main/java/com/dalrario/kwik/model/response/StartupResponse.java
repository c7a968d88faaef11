/*
 * Holds the client configuration returned at startup: ratios, feature flags, part-upload settings
 * in PartUploadConfig, a ResolveConfig and a player type. It is also Parcelable. writeToParcel and
 * the Parcel constructor list every field in one shared order that differs from the declaration
 * order, so adding a field means inserting its write and its read at the same position in both.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.httpdns.ResolveConfig;

import java.util.List;

public class StartupResponse implements Parcelable {

    @SerializedName("api_success_log_ratio")
    public float apiSuccessLogRatio;

    @SerializedName("feed_thumbnail_sample_duration_ms")
    public long feedThumbnailSampleDurationMs;

    @SerializedName("showRatingDialog")
    public boolean showRatingDialog;

    @SerializedName("qqConnectAuthScope")
    public List<String> qqConnectAuthScope;

    @SerializedName("forceBindTips")
    public String forceBindTips;

    @SerializedName("rebindAppealOn")
    public boolean rebindAppealOn;

    @SerializedName("enableUploadAtlas")
    public boolean enableUploadAtlas;

    @SerializedName("partFileUploadInfo")
    public PartUploadConfig partFileUploadInfo;

    @SerializedName("clientProtoLogOff")
    public boolean clientProtoLogOff = false;

    @SerializedName("liveStream")
    public String liveStream;

    @SerializedName("accountProtectShowBadge")
    public boolean accountProtectShowBadge;

    @SerializedName("resolveConfig")
    public ResolveConfig resolveConfig;

    @SerializedName("disableWebHttps")
    public boolean disableWebHttps;

    @SerializedName("enableKwaiId")
    public boolean enableKwaiId;

    /**
     * The 0.01 default applies only when the JSON omits the key; an explicit value, including 0,
     * replaces it.
     */
    @SerializedName("imageDownloadStatisticRatio")
    public float imageDownloadStatisticRatio = 0.01f;

    /**
     * Unlike the other booleans, this one defaults to true when the key is absent.
     */
    @SerializedName("blockPushSdkInvokeApp")
    public boolean blockPushSdkInvokeApp = true;

    @SerializedName("player_type")
    public int playerType;

    @SerializedName("haveNewExperiment")
    public boolean haveNewExperiment;

    @SerializedName("xiaomi_push_disabled")
    public boolean xiaomiPushDisabled;

    /**
     * This constructor is private but Gson still uses it through reflection, which is what keeps
     * the field initialisers above as defaults.
     */
    private StartupResponse() {
    }

    /**
     * Reads must mirror writeToParcel value for value: playerType sits between enableUploadAtlas
     * and partFileUploadInfo here, not where it is declared, and each boolean is a single byte
     * where nonzero means true.
     */
    protected StartupResponse(Parcel in) {
        apiSuccessLogRatio = in.readFloat();
        feedThumbnailSampleDurationMs = in.readLong();
        showRatingDialog = in.readByte() != 0;
        // createStringArrayList returns null for a list that was written as null, so a missing
        // scope list survives a round trip.
        qqConnectAuthScope = in.createStringArrayList();
        forceBindTips = in.readString();
        rebindAppealOn = in.readByte() != 0;
        enableUploadAtlas = in.readByte() != 0;
        playerType = in.readInt();
        // Nested parcelables need their own class loader to find CREATOR, and a null config reads
        // back as null.
        partFileUploadInfo = in.readParcelable(PartUploadConfig.class.getClassLoader());
        clientProtoLogOff = in.readByte() != 0;
        liveStream = in.readString();
        accountProtectShowBadge = in.readByte() != 0;
        resolveConfig = in.readParcelable(ResolveConfig.class.getClassLoader());
        disableWebHttps = in.readByte() != 0;
        enableKwaiId = in.readByte() != 0;
        imageDownloadStatisticRatio = in.readFloat();
        blockPushSdkInvokeApp = in.readByte() != 0;
        haveNewExperiment = in.readByte() != 0;
        xiaomiPushDisabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(apiSuccessLogRatio);
        dest.writeLong(feedThumbnailSampleDurationMs);
        dest.writeByte((byte) (showRatingDialog ? 1 : 0));
        dest.writeStringList(qqConnectAuthScope);
        dest.writeString(forceBindTips);
        dest.writeByte((byte) (rebindAppealOn ? 1 : 0));
        dest.writeByte((byte) (enableUploadAtlas ? 1 : 0));
        dest.writeInt(playerType);
        dest.writeParcelable(partFileUploadInfo, flags);
        dest.writeByte((byte) (clientProtoLogOff ? 1 : 0));
        dest.writeString(liveStream);
        dest.writeByte((byte) (accountProtectShowBadge ? 1 : 0));
        dest.writeParcelable(resolveConfig, flags);
        dest.writeByte((byte) (disableWebHttps ? 1 : 0));
        dest.writeByte((byte) (enableKwaiId ? 1 : 0));
        // Written after the two preceding boolean flags to match its read position; moving it
        // would shift every later read.
        dest.writeFloat(imageDownloadStatisticRatio);
        dest.writeByte((byte) (blockPushSdkInvokeApp ? 1 : 0));
        dest.writeByte((byte) (haveNewExperiment ? 1 : 0));
        dest.writeByte((byte) (xiaomiPushDisabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StartupResponse> CREATOR = new Parcelable.Creator<StartupResponse>() {
        @Override
        public StartupResponse createFromParcel(Parcel parcel) {
            return new StartupResponse(parcel);
        }

        @Override
        public StartupResponse[] newArray(int item) {
            return new StartupResponse[item];
        }
    };

    /**
     * Settings for uploading a file in parts: a size threshold, two on/off switches, a thread
     * count, and a count and an interval.
     */
    public static class PartUploadConfig implements Parcelable {
        @SerializedName("threshold")
        public long threshold;
        @SerializedName("partFileUploadOn")
        public boolean partFileUploadOn;
        @SerializedName("dataNetOn")
        public boolean dataNetOn;
        @SerializedName("maxThread")
        public int maxThread;
        /**
         * The defaults of 3 and 5 survive only when the keys are missing, because Gson builds
         * instances through the private no-arg constructor.
         */
        @SerializedName("partFileUploadTimes")
        public int partFileUploadTimes = 3;
        @SerializedName("partFileUploadInterval")
        public int partFileUploadInterval = 5;

        private PartUploadConfig() {
        }

        /**
         * Reads the same six values in the same order as writeToParcel; each boolean is one byte.
         */
        protected PartUploadConfig(Parcel in) {
            threshold = in.readLong();
            partFileUploadOn = in.readByte() != 0;
            dataNetOn = in.readByte() != 0;
            maxThread = in.readInt();
            partFileUploadTimes = in.readInt();
            partFileUploadInterval = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(threshold);
            dest.writeByte((byte) (partFileUploadOn ? 1 : 0));
            dest.writeByte((byte) (dataNetOn ? 1 : 0));
            dest.writeInt(maxThread);
            dest.writeInt(partFileUploadTimes);
            dest.writeInt(partFileUploadInterval);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<PartUploadConfig> CREATOR = new Parcelable.Creator<PartUploadConfig>() {
            @Override
            public PartUploadConfig createFromParcel(Parcel parcel) {
                return new PartUploadConfig(parcel);
            }

            @Override
            public PartUploadConfig[] newArray(int item) {
                return new PartUploadConfig[item];
            }
        };
    }
}
