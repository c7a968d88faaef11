package com.kwai.video.ksprefetcher.config;

import com.google.gson.annotations.SerializedName;
import com.kwai.video.ksprefetcher.NetworkUtils;
import com.kwai.video.ksprefetcher.PrefetchConfig;

/**
 * Prefetch config with limits per network type (NetworkUtils.NETWORK_*): how many milliseconds to
 * preload, how many tasks run at once and how many bytes a single-rate item preloads. With no
 * network the concurrent limit is 0, which pauses prefetching.
 */
public class PrefetchSource extends PrefetchConfig {
  @SerializedName("wifiPreloadMs")
  long wifiPreloadMs = 5000L;
  @SerializedName("mobilePreloadMs")
  long mobilePreloadMs = 2000L;
  @SerializedName("wifiConcurrentLimit")
  int wifiConcurrentLimit = 2;
  @SerializedName("mobileConcurrentLimit")
  int mobileConcurrentLimit = 1;
  @SerializedName("wifiPreloadDataSize")
  long wifiPreloadDataSize = 1024 * 1024L;
  @SerializedName("mobilePreloadDataSize")
  long mobilePreloadDataSize = 512 * 1024L;

  public PrefetchSource() {
  }

  public long getPreloadMs(int netType) {
    return isWifi(netType) ? wifiPreloadMs : mobilePreloadMs;
  }

  public int getConcurrentLimit(int netType) {
    if (netType == NetworkUtils.NETWORK_NONE) {
      return 0;
    }
    return isWifi(netType) ? wifiConcurrentLimit : mobileConcurrentLimit;
  }

  public long getPreloadDataSize(int netType) {
    return isWifi(netType) ? wifiPreloadDataSize : mobilePreloadDataSize;
  }

  private static boolean isWifi(int netType) {
    return netType == NetworkUtils.NETWORK_WIFI || netType == NetworkUtils.NETWORK_OTHER;
  }
}
