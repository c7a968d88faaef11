/*
 * Wraps the decoder section of a JSON configuration; getDecoder returns null when the decoder key
 * was absent.
 */
package com.kwai.video.clipkit.codec;

import com.google.gson.annotations.SerializedName;

/**
 * 解码策略配置
 */
public class DecoderConfigHolder {
    @SerializedName("decoder")
    protected CodecConfig decoder;

    public CodecConfig getDecoder() {
        return decoder;
    }
}
