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

    public static void setFirstStartTimestamp(long timestamp) {
        prefs.edit().putLong("firstStartTimestamp", timestamp).apply();
    }

    public static int getDownloadVideoNumber() {
        return prefs.getInt("downloadVideoNumber", 0);
    }

    /**
     * Stores an absolute count, not an increment. Callers read the value, add to it and write it
     * back, and the same holds for the other counters here.
     */
    public static void setDownloadVideoNumber(int number) {
        prefs.edit().putInt("downloadVideoNumber", number).apply();
    }

    public static int getShareVideoNumber() {
        return prefs.getInt("shareVideoNumber", 0);
    }

    public static void setShareVideoNumber(int number) {
        prefs.edit().putInt("shareVideoNumber", number).apply();
    }

    public static long getPlayVideoTime() {
        return prefs.getLong("playVideoTime", 0);
    }

    public static void setPlayVideoTime(long time) {
        prefs.edit().putLong("playVideoTime", time).apply();
    }

    public static long getSingleStartPlayTime() {
        return prefs.getLong("singleStartPlayTime", 0);
    }

    public static void setSingleStartPlayTime(long time) {
        prefs.edit().putLong("singleStartPlayTime", time).apply();
    }

    public static int getPlayVideoNumber() {
        return prefs.getInt("playVideoNumber", 0);
    }

    public static void setPlayVideoNumber(int number) {
        prefs.edit().putInt("playVideoNumber", number).apply();
    }

    /**
     * Returns an empty string when no video id has been saved.
     */
    public static String getFirstPostVideoId() {
        return prefs.getString("firstPostVideoId", "");
    }

    public static void setFirstPostVideoId(String videoId) {
        prefs.edit().putString("firstPostVideoId", videoId).apply();
    }

    /**
     * Defaults to true, so this reports true until setShowRating(false) is saved.
     */
    public static boolean isShowRating() {
        return prefs.getBoolean("isShowRating", true);
    }

    public static void setShowRating(boolean showRating) {
        prefs.edit().putBoolean("isShowRating", showRating).apply();
    }
}
