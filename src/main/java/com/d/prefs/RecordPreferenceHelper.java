package com.d.prefs;

import android.content.SharedPreferences;

import com.storage.prefs.common.util.PreferenceUtil;

public final class RecordPreferenceHelper {
    private static SharedPreferences prefs = PreferenceUtil.getSharedPreferences("RecordPreferenceHelper");

    /**
     * Defaults to true, as displayLyrics does, while openCountdown defaults to false.
     */
    public static boolean isOpenBeauty() {
        return prefs.getBoolean("openBeauty", true);
    }

    public static void setOpenBeauty(boolean z) {
        prefs.edit().putBoolean("openBeauty", z).apply();
    }

    public static void setLastCameraId(int i) {
        prefs.edit().putInt("lastCameraId", i).apply();
    }

    public static boolean isOpenCountdown() {
        return prefs.getBoolean("openCountdown", false);
    }

    public static void setOpenCountdown(boolean z) {
        prefs.edit().putBoolean("openCountdown", z).apply();
    }

    public static boolean isDisplayLyrics() {
        return prefs.getBoolean("displayLyrics", true);
    }

    public static void setDisplayLyrics(boolean z) {
        prefs.edit().putBoolean("displayLyrics", z).apply();
    }

    public static String getRecordProject() {
        return prefs.getString("recordProject", "");
    }

    public static void setRecordProject(String str) {
        prefs.edit().putString("recordProject", str).apply();
    }

    /**
     * Removes the key, so getRecordProject then returns "", the same as when nothing was ever
     * saved.
     */
    public static void clearRecordProject() {
        prefs.edit().remove("recordProject").apply();
    }

    public static String getLastImportVideoCoverPath() {
        return prefs.getString("lastImportVideoCoverPath", "");
    }

    public static void setLastImportVideoCoverPath(String str) {
        prefs.edit().putString("lastImportVideoCoverPath", str).apply();
    }

    /**
     * After removal, getLastImportVideoCoverPath returns "" again.
     */
    public static void clearLastImportVideoCoverPath() {
        prefs.edit().remove("lastImportVideoCoverPath").apply();
    }
}
