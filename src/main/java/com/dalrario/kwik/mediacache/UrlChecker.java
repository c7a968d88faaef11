package com.dalrario.kwik.mediacache;

import com.dalrario.kwik.AppStorage;
import com.dalrario.util.UrlUtils;
import com.kwai.cache.CacheTask;
import com.kwai.cache.OfflineCacheVodTask;

import java.io.File;

/**
 * The player's media cache: the files the cache SDK (OfflineCacheVodTask) keeps under the cache
 * folder's "ksprefetcher" directory, by the URL's cache key (UrlUtils.getCacheKey).
 */
public final class UrlChecker {
  private UrlChecker() {
  }

  /** The file the cache keeps the URL's media in. */
  public static File cacheFile(String url) {
    return OfflineCacheVodTask.cacheFile(new File(AppStorage.getCacheDir(), "ksprefetcher"),
        UrlUtils.getCacheKey(url));
  }

  /** Whether the cache holds the URL's media. */
  public static boolean isValid(String url) {
    return url != null && cacheFile(url).isFile();
  }

  /** A task that copies the URL's cached media to the path. */
  public static CacheTask createCacheTask(String url, String key, String host, String path) {
    return new CacheTask(cacheFile(url), new File(path));
  }
}
