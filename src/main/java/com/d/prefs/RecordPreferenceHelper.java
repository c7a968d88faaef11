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

    public static void setOpenBeauty(boolean openBeauty) {
        prefs.edit().putBoolean("openBeauty", openBeauty).apply();
    }

    public static void setLastCameraId(int cameraId) {
        prefs.edit().putInt("lastCameraId", cameraId).apply();
    }

    public static boolean isOpenCountdown() {
        return prefs.getBoolean("openCountdown", false);
    }

    public static void setOpenCountdown(boolean openCountdown) {
        prefs.edit().putBoolean("openCountdown", openCountdown).apply();
    }

    public static boolean isDisplayLyrics() {
        return prefs.getBoolean("displayLyrics", true);
    }

    public static void setDisplayLyrics(boolean displayLyrics) {
        prefs.edit().putBoolean("displayLyrics", displayLyrics).apply();
    }

    public static String getRecordProject() {
        return prefs.getString("recordProject", "");
    }

    public static void setRecordProject(String recordProject) {
        prefs.edit().putString("recordProject", recordProject).apply();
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

    public static void setLastImportVideoCoverPath(String path) {
        prefs.edit().putString("lastImportVideoCoverPath", path).apply();
    }

    /**
     * After removal, getLastImportVideoCoverPath returns "" again.
     */
    public static void clearLastImportVideoCoverPath() {
        prefs.edit().remove("lastImportVideoCoverPath").apply();
    }
}
