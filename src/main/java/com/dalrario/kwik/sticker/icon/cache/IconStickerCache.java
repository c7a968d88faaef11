package com.dalrario.kwik.sticker.icon.cache;

import com.dalrario.kwik.AppStorage;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** The sticker images downloaded so far, one file each under the cache directory. */
public final class IconStickerCache {
  private static final IconStickerCache INSTANCE = new IconStickerCache();

  private final Set<String> names = new HashSet<>();
  private boolean loaded;

  private IconStickerCache() {
  }

  public static IconStickerCache getInstance() {
    return INSTANCE;
  }

  public File getDir() {
    return new File(AppStorage.getCacheDir(), "sticker");
  }

  /** Where the image of the sticker with this key (and extension) is kept. */
  public File getCacheFile(String key, String extension) {
    return new File(getDir(), key + "." + extension);
  }

  /** Whether the sticker's image has been downloaded. */
  public synchronized boolean contains(String key, String extension) {
    if (!loaded) {
      reload();
    }
    return names.contains(key + "." + extension) || getCacheFile(key, extension).exists();
  }

  /** Reads the directory again. */
  public synchronized void reload() {
    names.clear();
    String[] files = getDir().list();
    if (files != null) {
      for (String file : files) {
        names.add(file);
      }
    }
    loaded = true;
  }
}
