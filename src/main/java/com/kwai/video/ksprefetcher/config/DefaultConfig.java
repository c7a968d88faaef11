package com.kwai.video.ksprefetcher.config;

/**
 * Built-in adaptive-rate config, used when the "ksvodplayer" remote config has no "vodAdaptive".
 * maxBitrateKbps caps the representation picked from a multi-rate item.
 */
public class DefaultConfig {
  private static final String ADAPTIVE_CONFIG = "{\"maxBitrateKbps\":2000}";

  private static final DefaultConfig INSTANCE = new DefaultConfig();

  private DefaultConfig() {
  }

  public static DefaultConfig getInstance() {
    return INSTANCE;
  }

  public String getAdaptiveConfig() {
    return ADAPTIVE_CONFIG;
  }
}
