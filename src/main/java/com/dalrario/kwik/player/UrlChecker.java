package com.dalrario.kwik.player;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.util.UrlUtils;
import com.kwai.cache.CacheTask;
import com.kwai.cache.OfflineCacheVodTask;

import java.io.File;

/** The videos the player's cache holds: the cache SDK's files, by cache key. */
public final class UrlChecker {
  private UrlChecker() {
  }

  /** The folder the player and the prefetcher cache videos in. */
  static File cacheDir() {
    return new File(AppContext.get().getCacheDir(), "ksprefetcher");
  }

  /** Whether the video at url is in the cache. */
  public static boolean isCached(String url) {
    return OfflineCacheVodTask.cacheFile(cacheDir(), UrlUtils.getCacheKey(url)).isFile();
  }

  /** A task copying the cached video of cacheKey to path. */
  public static CacheTask createCacheTask(String url, String normalizedUrl, String cacheKey, String path) {
    return new CacheTask(OfflineCacheVodTask.cacheFile(cacheDir(), cacheKey), path);
  }
}
