package com.dalrario.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file: reads, and an editor for writes.
 */
public class PrefsStore {
  private final SharedPreferences prefs;

  public PrefsStore(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  /** The private preferences file called name. */
  public static PrefsStore get(Context context, String name) {
    return new PrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
  }

  public int getInt(String key, int defaultValue) {
    return prefs.getInt(key, defaultValue);
  }

  public String getString(String key, String defaultValue) {
    return prefs.getString(key, defaultValue);
  }

  /** A new editor each call; changes land on apply or commit. */
  public SharedPreferences.Editor editor() {
    return prefs.edit();
  }
}
