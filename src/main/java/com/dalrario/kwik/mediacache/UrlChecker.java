package com.dalrario.kwik.mediacache;

import com.dalrario.kwik.AppStorage;
import com.kwai.cache.CacheTask;

import java.io.File;

/**
 * The player's media cache: the complete files of the URLs played, under the cache folder's
 * "media" directory, named after the URL's key (UrlNormalizer).
 */
public final class UrlChecker {
  private UrlChecker() {
  }

  /** The file the cache keeps the key's media in. */
  public static File cacheFile(String key) {
    return new File(new File(AppStorage.getCacheDir(), "media"), Integer.toHexString(key.hashCode()));
  }

  /** Whether the cache holds the key's whole media. */
  public static boolean isValid(String key) {
    return key != null && cacheFile(key).isFile();
  }

  /** A task that copies the key's cached media (of the URL at the host) to the path. */
  public static CacheTask createCacheTask(String url, String key, String host, String path) {
    return new CacheTask(cacheFile(key), new File(path));
  }
}
