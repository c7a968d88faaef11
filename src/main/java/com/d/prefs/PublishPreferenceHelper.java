package com.d.prefs;

import android.content.SharedPreferences;

import com.storage.prefs.common.util.PreferenceUtil;

public final class PublishPreferenceHelper {
    private static SharedPreferences prefs = PreferenceUtil.getSharedPreferences("PublishPreferenceHelper");

    /**
     * Returns 0 when no platform id has been saved yet.
     */
    public static int getLastSharePlatformId() {
        return prefs.getInt("lastSharePlatformId", 0);
    }

    public static void setLastSharePlatformId(int platformId) {
        prefs.edit().putInt("lastSharePlatformId", platformId).apply();
    }

    public static boolean isSaveAlbum() {
        return prefs.getBoolean("saveAlbum", false);
    }

    public static void setSaveAlbum(boolean saveAlbum) {
        prefs.edit().putBoolean("saveAlbum", saveAlbum).apply();
    }

    /**
     * Defaults to true, unlike the other publish options here, which default to false.
     */
    public static boolean isAllowReedit() {
        return prefs.getBoolean("allowReedit", true);
    }

    public static void setAllowReedit(boolean allowReedit) {
        prefs.edit().putBoolean("allowReedit", allowReedit).apply();
    }

    public static boolean isAllowLocated() {
        return prefs.getBoolean("allowLocated", false);
    }

    public static void setAllowLocated(boolean allowLocated) {
        prefs.edit().putBoolean("allowLocated", allowLocated).apply();
    }
}
