package com.d.prefs;

import android.content.SharedPreferences;

import com.storage.prefs.common.util.PreferenceUtil;

/** The app's own settings kept between launches. */
public final class AppPrefs {
    private static SharedPreferences prefs() {
        return PreferenceUtil.getSharedPreferences("AppPrefs");
    }

    public static int getLaunchCount() {
        return prefs().getInt("launch_count", 0);
    }

    public static void setLaunchCount(int count) {
        prefs().edit().putInt("launch_count", count).apply();
    }

    /** The app version whose server feed tabs are cached (see ModelPreferenceHelper.getFeedTabs). */
    public static String getFeedTabsVersion() {
        return prefs().getString("feed_tabs_version", "");
    }

    public static void setFeedTabsVersion(String version) {
        prefs().edit().putString("feed_tabs_version", version).apply();
    }

    /** The id of the feed tab selected first; -1 for none. */
    public static void setDefaultTabId(int tabId) {
        prefs().edit().putInt("default_tab_id", tabId).apply();
    }

    /** The hot feed has been seen long enough to count as refreshed. */
    public static void setHotRefreshed(boolean refreshed) {
        prefs().edit().putBoolean("hot_refreshed", refreshed).apply();
    }

    /** 0 until the location permission has been asked for. */
    public static int getLocationAuthorizeState() {
        return prefs().getInt("location_authorize_state", 0);
    }

    public static void setLocationAuthorizeState(int state) {
        prefs().edit().putInt("location_authorize_state", state).apply();
    }

    /** The id of the log session. */
    public static long getSessionId() {
        return prefs().getLong("session_id", 0);
    }

    public static void setSessionId(long sessionId) {
        prefs().edit().putLong("session_id", sessionId).apply();
    }

    /** When the contacts were last uploaded (ms). */
    public static void setLastContactsUploadTime(long time) {
        prefs().edit().putLong("last_contacts_upload_time", time).apply();
    }

    /** Whether the saved videos' records have been moved to the photo cache folder. */
    public static boolean isPhotoCacheMigrated() {
        return prefs().getBoolean("photo_cache_migrated", false);
    }

    public static void setPhotoCacheMigrated(boolean migrated) {
        prefs().edit().putBoolean("photo_cache_migrated", migrated).apply();
    }

    /** Whether the notice list may still show its guide to turning notifications on. */
    public static boolean isShowPushGuide() {
        return prefs().getBoolean("show_push_guide", true);
    }

    public static void setShowPushGuide(boolean show) {
        prefs().edit().putBoolean("show_push_guide", show).apply();
    }

    /** The text effect config has been asked for since the last activity was created. */
    public static boolean isTextEffectConfigRequested() {
        return prefs().getBoolean("text_effect_config_requested", false);
    }

    public static void setTextEffectConfigRequested(boolean requested) {
        prefs().edit().putBoolean("text_effect_config_requested", requested).apply();
    }

    /** The count on the launcher icon's badge. */
    public static void setBadgeCount(int count) {
        prefs().edit().putInt("badge_count", count).apply();
    }

    /** The welcome push is not to be shown (false until set). */
    public static boolean isWelcomeSuppressed() {
        return prefs().getBoolean("welcome_suppressed", false);
    }

    /** No dialog is to be shown at the start (false until set). */
    public static boolean isDialogSuppressed() {
        return prefs().getBoolean("dialog_suppressed", false);
    }

    /** The ids of the shoot-tab guides already played (GuideUtils). */
    public static java.util.Set<String> getShownGuideIds() {
        return prefs().getStringSet("shown_guide_ids", java.util.Collections.emptySet());
    }

    public static void addShownGuideId(String guideId) {
        java.util.Set<String> ids = new java.util.HashSet<>(getShownGuideIds());
        ids.add(guideId);
        prefs().edit().putStringSet("shown_guide_ids", ids).apply();
    }
}
