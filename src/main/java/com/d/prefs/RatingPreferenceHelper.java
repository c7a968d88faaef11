package com.d.prefs;

import android.content.SharedPreferences;

import com.storage.prefs.common.util.PreferenceUtil;

public final class RatingPreferenceHelper {
    private static SharedPreferences prefs = PreferenceUtil.getSharedPreferences("RatingPreferenceHelper");

    /**
     * 0 means no first start time has been saved yet.
     */
    public static long getFirstStartTimestamp() {
        return prefs.getLong("firstStartTimestamp", 0);
    }

    public static void setFirstStartTimestamp(long j) {
        prefs.edit().putLong("firstStartTimestamp", j).apply();
    }

    public static int getDownloadVideoNumber() {
        return prefs.getInt("downloadVideoNumber", 0);
    }

    /**
     * Stores an absolute count, not an increment. Callers read the value, add to it and write it
     * back, and the same holds for the other counters here.
     */
    public static void setDownloadVideoNumber(int i) {
        prefs.edit().putInt("downloadVideoNumber", i).apply();
    }

    public static int getShareVideoNumber() {
        return prefs.getInt("shareVideoNumber", 0);
    }

    public static void setShareVideoNumber(int i) {
        prefs.edit().putInt("shareVideoNumber", i).apply();
    }

    public static long getPlayVideoTime() {
        return prefs.getLong("playVideoTime", 0);
    }

    public static void setPlayVideoTime(long j) {
        prefs.edit().putLong("playVideoTime", j).apply();
    }

    public static long getSingleStartPlayTime() {
        return prefs.getLong("singleStartPlayTime", 0);
    }

    public static void setSingleStartPlayTime(long j) {
        prefs.edit().putLong("singleStartPlayTime", j).apply();
    }

    public static int getPlayVideoNumber() {
        return prefs.getInt("playVideoNumber", 0);
    }

    public static void setPlayVideoNumber(int i) {
        prefs.edit().putInt("playVideoNumber", i).apply();
    }

    /**
     * Returns an empty string when no video id has been saved.
     */
    public static String getFirstPostVideoId() {
        return prefs.getString("firstPostVideoId", "");
    }

    public static void setFirstPostVideoId(String str) {
        prefs.edit().putString("firstPostVideoId", str).apply();
    }

    /**
     * Defaults to true, so this reports true until setShowRating(false) is saved.
     */
    public static boolean isShowRating() {
        return prefs.getBoolean("isShowRating", true);
    }

    public static void setShowRating(boolean z) {
        prefs.edit().putBoolean("isShowRating", z).apply();
    }
}
