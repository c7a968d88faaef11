package com.kwai.video.ksprefetcher.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The "ksPrefetch" remote config: a default source and sources by video type (JSON keys are the
 * type numbers as strings).
 */
public class PrefetchSourceFactory {
  @SerializedName("default")
  PrefetchSource defaultSource;
  @SerializedName("videoTypes")
  Map<String, PrefetchSource> videoTypes;

  /**
   * The factory may be null (no remote config): a source with the built-in values is returned.
   */
  public static PrefetchSource create(PrefetchSourceFactory factory, int videoType) {
    if (factory != null) {
      if (factory.videoTypes != null && factory.videoTypes.get(String.valueOf(videoType)) != null) {
        return factory.videoTypes.get(String.valueOf(videoType));
      }
      if (factory.defaultSource != null) {
        return factory.defaultSource;
      }
    }
    return new PrefetchSource();
  }
}
