/*
 * Reuses every EncodeCapability field unchanged as one benchmark entry's encode result.
 */
package com.kwai.video.clipkit.benchmark;

import com.kwai.video.clipkit.codec.EncodeCapability;

public class EncodeBenchmark extends EncodeCapability {
}
