/*
 * Keeps recent search strings per preference key as a JSON list in one lazily created preference
 * store. The list is newest first, holds no duplicates and keeps at most 10 entries. addHistory
 * reads the list through getHistory, which also creates the store, then updates the list and
 * writes it back.
 */
package com.dalrario.kwik.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.util.prefs.PrefsStore;
import com.dalrario.util.prefs.PreferenceProvider;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryUtils {
    private static PrefsStore prefs;

    public SearchHistoryUtils() {
    }

    public static List<String> getHistory(String prefName) {
        initStore();
        // A missing or empty value yields a new empty list. The returned list is changed in place
        // by addHistory.
        String json = prefs.getString(prefName, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList();
        } else {
            List<String> histories = (List)JsonHelper.GSON.fromJson(json, (new TypeToken<List<String>>() {
            }).getType());
            return histories == null ? new ArrayList() : histories;
        }
    }

    public static void clearHistory(String prefName) {
        initStore();
        // Storing null makes the next getHistory return an empty list.
        prefs.editor().putString(prefName, null).apply();
    }

    public static void addHistory(String prefName, String value) {
        if (!TextUtils.isEmpty(value)) {
            // This call also creates the store before prefs.editor() is used below.
            List<String> histories = getHistory(prefName);
            // A repeated value moves to the front instead of appearing twice. For example,
            // ["a","b","c"] plus "b" gives ["b","a","c"].
            if (histories.contains(value)) {
                histories.remove(value);
                histories.add(0, value);
            } else {
                histories.add(0, value);
            }

            int maxSize = 10;
            // Each add grows the list by at most one, so dropping the oldest entry keeps the
            // stored list at 10.
            if (histories.size() > maxSize) {
                histories.remove(histories.size() - 1);
            }

            prefs.editor().putString(prefName, JsonHelper.GSON.toJson(histories)).apply();
        }
    }

    private static void initStore() {
        if (prefs == null) {
            // The store is created once, on the first call of any method, and kept for later
            // calls.
            prefs = new PrefsStore(PreferenceProvider.from(AppContext.get()).obtain("pref_id_search_history"));
        }
    }
}
