/*
 * Gson-mapped decoder benchmark results for two decoder kinds, each adding per-resolution speed,
 * error code and first-frame cost to the inherited long-edge limit and decoder counts.
 */
package com.kwai.video.clipkit.benchmark;

import com.google.gson.annotations.SerializedName;
import com.kwai.video.clipkit.codec.CodecSettings;

public class BenchmarkReport {

    /**
     * Each nested per-resolution object is created eagerly, so its setters can be called without
     * null checks.
     */
    public static class DecodeStats extends CodecSettings.DecoderLimit {
        @SerializedName("speed")
        public SpeedByResolution speed = new SpeedByResolution();

        @SerializedName("errorCode")
        public ErrorCodeByResolution errorCode = new ErrorCodeByResolution();

        @SerializedName("firstFrameCost")
        public FirstFrameCostByResolution firstFrameCost = new FirstFrameCostByResolution();
    }

    /**
     * key is mcbb or mcs
     */
    @SerializedName("mcbb")
    public DecodeStats mcbbStats;
    @SerializedName("mcs")
    public DecodeStats mcsStats;
}
