/*
 * Video description filled by Gson: a duration and a list of Representation entries, each with its
 * own size, bitrates, preload size, CDNUrl list and watermark flag.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class VideoManifest {
    @SerializedName("duration")
    public int duration;
    @SerializedName("representation")
    public List<Representation> representation;

    /**
     * One entry of the representation list; numbers absent from the JSON stay zero, and urls stays
     * null.
     */
    public static final class Representation {
        @SerializedName("avgBitrate")
        public int avgBitrate;
        @SerializedName("height")
        public int height;
        @SerializedName("maxBitrate")
        public int maxBitrate;
        @SerializedName("preloadSize")
        public long preloadSize;
        @SerializedName("urls")
        public List<CDNUrl> urls;
        @SerializedName("width")
        public int width;
        @SerializedName("withWatermark")
        public boolean withWatermark;
    }
}
