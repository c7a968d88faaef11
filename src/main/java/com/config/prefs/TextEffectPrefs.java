package com.config.prefs;

import com.storage.prefs.common.util.PreferenceUtil;

/** The text effect config last accepted from the server, as JSON. */
public final class TextEffectPrefs {
  private TextEffectPrefs() {
  }

  public static String getConfigJson() {
    return PreferenceUtil.getSharedPreferences("TextEffectPrefs").getString("config", "");
  }

  public static void setConfigJson(String json) {
    PreferenceUtil.getSharedPreferences("TextEffectPrefs").edit().putString("config", json).apply();
  }
}
