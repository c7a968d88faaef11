package com.dalrario.kwik.sticker.icon.recent;

import android.content.SharedPreferences;

import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.google.gson.reflect.TypeToken;
import com.storage.prefs.common.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/** The stickers last added to videos, newest first, at most MAX_COUNT, kept between launches. */
public final class RecentStickerStore {
  static final int MAX_COUNT = 30;

  private RecentStickerStore() {
  }

  private static SharedPreferences prefs() {
    return PreferenceUtil.getSharedPreferences("RecentStickers");
  }

  public static synchronized boolean hasRecentStickers() {
    return !getStickers().isEmpty();
  }

  public static synchronized List<StickerInfo> getStickers() {
    List<StickerInfo> stickers = JsonHelper.GSON.fromJson(prefs().getString("stickers", "[]"),
        new TypeToken<List<StickerInfo>>() { }.getType());
    return stickers == null ? new ArrayList<>() : stickers;
  }

  /** Puts the sticker first, once. */
  public static synchronized void add(StickerInfo sticker) {
    List<StickerInfo> stickers = getStickers();
    for (int i = stickers.size() - 1; i >= 0; i--) {
      if (stickers.get(i).stickerId != null && stickers.get(i).stickerId.equals(sticker.stickerId)) {
        stickers.remove(i);
      }
    }
    stickers.add(0, sticker);
    while (stickers.size() > MAX_COUNT) {
      stickers.remove(stickers.size() - 1);
    }
    prefs().edit().putString("stickers", JsonHelper.GSON.toJson(stickers)).apply();
  }
}
