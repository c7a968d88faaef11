package com.storage.prefs.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrario.kwik.app.AppContext;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Shared plumbing for the com.d.prefs helpers: opens their private preference files in the
 * application context and converts the values they keep as JSON strings.
 */
public final class PreferenceUtil {
  /** The signed-in user's store; the id under USER_ID_KEY is "0" when nobody is signed in. */
  private static final String USER_PREFS = "kwik";
  private static final String USER_ID_KEY = "gifshow_userid";

  private static final Gson GSON = new Gson();

  private PreferenceUtil() {
  }

  public static SharedPreferences getSharedPreferences(String name) {
    return AppContext.get().getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  /**
   * Prefix that scopes a key. For "user" it is the current user's id plus "_", so each account
   * keeps its own value; any other scope is global and gets no prefix.
   */
  public static String getKeyPrefix(String scope) {
    if ("user".equals(scope)) {
      return getSharedPreferences(USER_PREFS).getString(USER_ID_KEY, "0") + "_";
    }
    return "";
  }

  public static String toJson(Object value) {
    return GSON.toJson(value);
  }

  public static Object fromJson(String json, Type type) {
    return GSON.fromJson(json, type);
  }
}
