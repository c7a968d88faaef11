package com.d.prefs;

import android.content.SharedPreferences;

import com.storage.prefs.common.util.PreferenceUtil;
import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.model.payload.PushConfig;

import java.util.List;
import java.util.Map;

public final class PushPreferenceHelper {
    private static SharedPreferences prefs = PreferenceUtil.getSharedPreferences("PushPreferenceHelper");

    public static void savePushRegisterInterval(PushConfig pushConfig) {
        SharedPreferences.Editor edit = prefs.edit();
        // Only the bind interval from the push config is kept. Nothing else in it is stored.
        edit.putLong("push_register_interval", pushConfig.bindIntervalMs);
        edit.apply();
    }

    /**
     * Each call parses a new map, so changes to it persist only after setLastPushRegisterTime.
     */
    public static Map<String, Long> getLastPushRegisterTime() {
        String json = prefs.getString("last_push_register_time", "{}");
        if (json == null) {
            return null;
        }
        return (Map) PreferenceUtil.fromJson(json, new TypeToken<Map<String, Long>>() {
        }.getType());
    }

    /**
     * Replaces the whole stored map. To update one entry, read the map, change it and write it
     * back.
     */
    public static void setLastPushRegisterTime(Map<String, Long> map) {
        prefs.edit().putString("last_push_register_time", PreferenceUtil.toJson(map)).apply();
    }

    public static Map<String, String> getPushRegisterProviderTokens() {
        String json = prefs.getString("push_register_provider_tokens", "{}");
        if (json == null) {
            return null;
        }
        return (Map) PreferenceUtil.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * Replaces all stored tokens with the given map. Entries left out of it are gone after this
     * call.
     */
    public static void setPushRegisterProviderTokens(Map<String, String> map) {
        prefs.edit().putString("push_register_provider_tokens", PreferenceUtil.toJson(map)).apply();
    }

    public static boolean isShowWelcomePush() {
        return prefs.getBoolean("has_show_welcome_push", false);
    }

    public static void setShowWelcomePush(boolean shown) {
        prefs.edit().putBoolean("has_show_welcome_push", shown).apply();
    }

    public static long getLastPushTime() {
        return prefs.getLong("last_push_time", 0);
    }

    public static void setLastPushTime(long time) {
        prefs.edit().putLong("last_push_time", time).apply();
    }

    public static List<String> getPushUniqueIds() {
        String json = prefs.getString("push_unique_ids", "[]");
        if (json == null) {
            return null;
        }
        return (List) PreferenceUtil.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * The full id list is stored as one JSON string and rewritten on each call, so the stored size
     * follows the list passed in.
     */
    public static void setPushUniqueIds(List<String> list) {
        prefs.edit().putString("push_unique_ids", PreferenceUtil.toJson(list)).apply();
    }

    public static List<PushMessageData> getUnlockPushMessages() {
        String json = prefs.getString("unlock_push_messages", "[]");
        if (json == null) {
            return null;
        }
        return (List) PreferenceUtil.fromJson(json, new TypeToken<List<PushMessageData>>() {
        }.getType());
    }

    public static void setUnlockPushMessages(List<PushMessageData> list) {
        prefs.edit().putString("unlock_push_messages", PreferenceUtil.toJson(list)).apply();
    }

    public static long getLastTopPushMessageTime() {
        return prefs.getLong("last_top_push_message_time", 0);
    }

    public static void setLastTopPushMessageTime(long time) {
        prefs.edit().putLong("last_top_push_message_time", time).apply();
    }

    public static int getTopPushShowCount() {
        return prefs.getInt("top_push_show_count", 0);
    }

    /**
     * Stores the count as given. Incrementing is left to the caller.
     */
    public static void setTopPushShowCount(int count) {
        prefs.edit().putInt("top_push_show_count", count).apply();
    }
}
