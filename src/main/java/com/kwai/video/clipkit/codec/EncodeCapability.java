/*
 * Gson-mapped encode capability: whether encoding is supported, its speed, profile and alignment,
 * with the profile defaulting to the SDK's baseline value.
 */
package com.kwai.video.clipkit.codec;

import com.google.gson.annotations.SerializedName;
import com.kwai.video.editorsdk2.benchmark.BenchmarkEncodeProfile;

public class EncodeCapability {
    @SerializedName("supportEncode")
    public boolean supportEncode = false;

    @SerializedName("encodeSpeed")
    public double encodeSpeed = 0;

    @SerializedName("encodeProfile")
    public int encodeProfile = BenchmarkEncodeProfile.BASELINE.getValue();

    @SerializedName("encodeAlignment")
    public int encodeAlignment = 0;
}
