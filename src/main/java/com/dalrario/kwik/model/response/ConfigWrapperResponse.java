package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class ConfigWrapperResponse {
    @SerializedName("config")
    public ServerConfig config;

    /**
     * Fields without an initializer fall back to 0 or false when their keys are missing.
     */
    public static class ServerConfig {
        @SerializedName("enableSkipTranscode")
        public boolean enableSkipTranscode;
        @SerializedName("nativeCachePreloadDurationMs")
        public long nativeCachePreloadDurationMs;
        @SerializedName("useVodPlayer")
        public boolean useVodPlayer;
        @SerializedName("ratingDialogTriggerSource")
        public int ratingDialogTriggerSource;
        @SerializedName("overseaFrequencyToUnlock")
        public int overseaFrequencyToUnlock;
        @SerializedName("watermarkStyle")
        public int watermarkStyle;
        @SerializedName("enableMoveImage")
        public boolean enableMoveImage;
        @SerializedName("enableFiveTabPercent")
        public int enableFiveTabPercent;
        /**
         * -1 is the value kept when the key is absent, which keeps it distinct from an explicit 0.
         */
        @SerializedName("enableDownloadWithoutLogin")
        public int enableDownloadWithoutLogin = -1;
    }
}
