/*
 * Gson-mapped encode benchmark results keyed by codec and resolution; hasData and timestamp carry
 * no SerializedName, so Gson maps them by their field names.
 */
package com.kwai.video.clipkit.benchmark;

import com.google.gson.annotations.SerializedName;

public class CodecBenchmarkResult {
    public boolean hasData = false;
    public long timestamp = 0;

    @SerializedName("avc960")
    public EncodeBenchmark avc960;
    @SerializedName("avc1280")
    public EncodeBenchmark avc1280;
    @SerializedName("hevc960")
    public EncodeBenchmark hevc960;
    @SerializedName("avc1920")
    public EncodeBenchmark avc1920;
}
