package com.kwai.video.ksprefetcher.listener;

import android.util.SparseArray;

import com.kwai.video.ksprefetcher.CacheStat;
import com.kwai.video.ksprefetcher.PrefetchListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards every prefetch event to each listener added, in the order they were added.
 */
public class ListenerHub implements PrefetchListener {
  private final List<PrefetchListener> listeners = new CopyOnWriteArrayList<>();

  public void addListener(PrefetchListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  @Override
  public void onPrefetchSizes(SparseArray<Integer> map) {
    for (PrefetchListener listener : listeners) {
      listener.onPrefetchSizes(map);
    }
  }

  @Override
  public void onPrefetchSizesForType(SparseArray<Integer> countMap, int type) {
    for (PrefetchListener listener : listeners) {
      listener.onPrefetchSizesForType(countMap, type);
    }
  }

  @Override
  public void onPrefetchFinished(String key, int type, String uri, int errorCode, int status, int src,
      CacheStat cacheStat) {
    for (PrefetchListener listener : listeners) {
      listener.onPrefetchFinished(key, type, uri, errorCode, status, src, cacheStat);
    }
  }

  @Override
  public void onPrefetchSizesUpdated(SparseArray<Integer> map) {
    for (PrefetchListener listener : listeners) {
      listener.onPrefetchSizesUpdated(map);
    }
  }
}
