package com.kwai.video.ksprefetcher.model;

/**
 * A video with one URL. A data size of 0 or less means "not known"; VodPrefetcher then fills in
 * the preload size of the current network.
 */
public class SingleRateItem extends PrefetchItem {
  private final String url;
  private long dataSize;

  public SingleRateItem(String key, int type, String url, long dataSize) {
    super(key, type);
    this.url = url;
    this.dataSize = dataSize;
  }

  @Override
  public int getRateType() {
    return 1;
  }

  public String getUrl() {
    return url;
  }

  public long getDataSize() {
    return dataSize;
  }

  public void setDataSize(long dataSize) {
    this.dataSize = dataSize;
  }
}
