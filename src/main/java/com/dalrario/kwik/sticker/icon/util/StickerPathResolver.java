package com.dalrario.kwik.sticker.icon.util;

import com.dalrario.kwik.sticker.icon.cache.IconStickerCache;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;

import java.io.File;

/** The file of a listed sticker's picture: its own when local, else the one the list downloaded. */
public final class StickerPathResolver {
  private StickerPathResolver() {
  }

  public static File resolve(StickerInfo info) {
    File local = info.imageUrl == null ? null : new File(info.imageUrl);
    return local != null && local.isFile() ? local
        : IconStickerCache.getInstance().getCacheFile(info.stickerId, "gif");
  }
}
