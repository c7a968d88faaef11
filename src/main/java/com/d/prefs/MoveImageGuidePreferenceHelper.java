package com.d.prefs;

import android.content.SharedPreferences;

import com.storage.prefs.common.util.PreferenceUtil;

public final class MoveImageGuidePreferenceHelper {
    private static SharedPreferences prefs = PreferenceUtil.getSharedPreferences("MoveImageGuidePreferenceHelper");

    /**
     * Returns 0 until a time is saved, so 0 means no refresh time was ever recorded.
     */
    public static long getRefreshMoveImageGuideTime() {
        return prefs.getLong("refreshMoveImageGuideTime", 0);
    }

    public static void setRefreshMoveImageGuideTime(long time) {
        prefs.edit().putLong("refreshMoveImageGuideTime", time).apply();
    }

    /**
     * Stays false until setShowedMoveImageGuide(true) is saved.
     */
    public static boolean isShowedMoveImageGuide() {
        return prefs.getBoolean("hasShowedMoveImageGuide", false);
    }

    public static void setShowedMoveImageGuide(boolean showed) {
        prefs.edit().putBoolean("hasShowedMoveImageGuide", showed).apply();
    }
}
