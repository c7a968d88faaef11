package com.dalrario.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Opens the private SharedPreferences files of a context by name. */
public final class PreferenceProvider {
  private final Context context;

  private PreferenceProvider(Context context) {
    this.context = context;
  }

  public static PreferenceProvider from(Context context) {
    return new PreferenceProvider(context);
  }

  public SharedPreferences obtain(String name) {
    return context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }
}
