package com.kwai.video.ksprefetcher.model;

/**
 * One video to prefetch. The key identifies it (two items with the same key are one task); the
 * type is the caller's own category, passed back in the listener calls.
 */
public abstract class PrefetchItem {
  private final String key;
  private final int type;

  protected PrefetchItem(String key, int type) {
    this.key = key;
    this.type = type;
  }

  public String getKey() {
    return key;
  }

  public int getType() {
    return type;
  }

  /**
   * 1 for a single-rate item (SingleRateItem), 2 for a multi-rate item (MultiRateItem).
   */
  public abstract int getRateType();
}
