/*
 * Describes one codec's decoder limits, one limit for each of the decoder kinds mcbb and mcs. Each
 * limit pairs a maximum long edge with a per-resolution decoder count, and the benchmark
 * DecodeStats type extends that limit with measured results.
 */
package com.kwai.video.clipkit.codec;

import com.google.gson.annotations.SerializedName;

public class CodecSettings {

    @SerializedName("mcbb")
    public DecoderLimit mcbb;

    @SerializedName("mcs")
    public DecoderLimit mcs;

    /**
     * 不同分辨率支持不同的解码器
     */
    public static class DecoderCountByResolution {
        @SerializedName("960")
        public int count960 = 0;
        @SerializedName("1280")
        public int count1280 = 0;
        @SerializedName("1920")
        public int count1920 = 0;

        /**
         * Only 960, 1280 and 1920 match a case; other values leave all three counts unchanged.
         */
        public void setForResolution(int maxCount, int resolution) {
            switch (resolution) {
                case 960:
                    count960 = maxCount;
                    break;
                case 1280:
                    count1280 = maxCount;
                    break;
                case 1920:
                    count1920 = maxCount;
                    break;
            }
        }
    }

    public static class DecoderLimit {
        /**
         * DecoderConfigManager reads its sign: positive becomes a size tag, negative forces sw,
         * and zero leaves the decoder type unset.
         */
        @SerializedName("maxLongEdge")
        public int maxLongEdge = 0;
        @SerializedName("maxDecoderNum")
        public DecoderCountByResolution maxDecoderNum = new DecoderCountByResolution();
    }

}
