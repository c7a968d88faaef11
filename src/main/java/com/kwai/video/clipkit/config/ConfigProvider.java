package com.kwai.video.clipkit.config;

import com.kwai.video.clipkit.codec.DecoderConfigHolder;

/**
 * Supplies clipkit's remote config; asked again on every read, so it may return fresh values.
 */
public interface ConfigProvider {
  /** The decoder limits, or null when none are known. */
  DecoderConfigHolder getDecoderConfigHolder();
}
