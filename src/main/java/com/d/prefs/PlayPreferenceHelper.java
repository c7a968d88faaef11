package com.d.prefs;

import android.content.SharedPreferences;

import com.storage.prefs.common.util.PreferenceUtil;

public final class PlayPreferenceHelper {
    private static SharedPreferences prefs = PreferenceUtil.getSharedPreferences("PlayPreferenceHelper");

    /**
     * Returns false until the setter stores true. The value survives app restarts.
     */
    public static boolean isShowAutoPlayDialogShown() {
        return prefs.getBoolean("has_show_auto_play_dialog", false);
    }

    public static void setShowAutoPlayDialogShown(boolean shown) {
        prefs.edit().putBoolean("has_show_auto_play_dialog", shown).apply();
    }
}
