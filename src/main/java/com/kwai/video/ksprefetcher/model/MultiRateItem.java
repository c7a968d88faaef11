package com.kwai.video.ksprefetcher.model;

/**
 * A video with several representations. The data source is JSON:
 * {"adaptationSet":[{"representation":[{"url":..,"key":..,"avgBitrate":kbps,"downloadLen":bytes}]}]}
 */
public class MultiRateItem extends PrefetchItem {
  private final String dataSource;
  private final long durationMs;

  public MultiRateItem(String key, int type, String dataSource, long durationMs) {
    super(key, type);
    this.dataSource = dataSource;
    this.durationMs = durationMs;
  }

  @Override
  public int getRateType() {
    return 2;
  }

  public String getDataSource() {
    return dataSource;
  }

  public long getDurationMs() {
    return durationMs;
  }
}
