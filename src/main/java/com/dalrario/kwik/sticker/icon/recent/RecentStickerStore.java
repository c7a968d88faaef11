package com.dalrario.kwik.sticker.icon.recent;

import android.content.SharedPreferences;

import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.google.gson.reflect.TypeToken;
import com.storage.prefs.common.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/** The stickers last added to videos, newest first, kept between launches. */
public final class RecentStickerStore {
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

  /** Puts the list stickers among them (ahead, each once); pictures of the device are left out. */
  public static synchronized void addStickers(List<StickerDrawable> added) {
    List<StickerInfo> stickers = getStickers();
    for (StickerDrawable sticker : added) {
      if (sticker.getAction() instanceof IconStickerAction
          && ((IconStickerAction) sticker.getAction()).stickerInfo != null) {
        StickerInfo info = ((IconStickerAction) sticker.getAction()).stickerInfo;
        stickers.removeIf(s -> s.stickerId != null && s.stickerId.equals(info.stickerId));
        stickers.add(0, info);
      }
    }
    prefs().edit().putString("stickers", JsonHelper.GSON.toJson(stickers)).apply();
  }
}
