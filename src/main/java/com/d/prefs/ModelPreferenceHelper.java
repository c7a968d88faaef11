package com.d.prefs;

import android.content.SharedPreferences;

import com.storage.prefs.common.util.PreferenceUtil;
import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.model.CodecConfig;
import com.dalrario.kwik.model.EncodeConfig;
import com.dalrario.kwik.model.LikeAnimConfig;
import com.dalrario.kwik.model.MoveEncodeConfig;
import com.dalrario.kwik.model.MvEncodeConfig;
import com.dalrario.kwik.model.PhotoMovieEncodeConfig;
import com.dalrario.kwik.model.response.ConfigResponse;
import com.dalrario.kwik.model.response.ConfigResponse.MusicTab;
import com.dalrario.kwik.model.response.ConfigResponse.AvatarDecorationItem;
import com.dalrario.kwik.model.response.ConfigResponse.DeviceConfig;
import com.dalrario.kwik.model.response.ConfigResponse.EmojiEntry;
import com.dalrario.kwik.model.response.ConfigResponse.FeedTab;
import com.dalrario.kwik.model.response.ConfigResponse.PreloadConfig;
import com.dalrario.kwik.model.response.ConfigResponse.QuicConfig;
import com.dalrario.kwik.model.response.ConfigResponse.RatingDialogConfig;
import com.dalrario.kwik.model.response.ConfigResponse.RatingThreshold;
import com.dalrario.kwik.model.response.ConfigResponse.RickonConfig;
import com.dalrario.kwik.model.response.ConfigResponse.SkipTranscodeConfig;
import com.dalrario.kwik.model.response.ConfigResponse.StickerTab;
import com.dalrario.kwik.model.response.ConfigWrapperResponse;
import com.dalrario.kwik.model.response.ConfigWrapperResponse.ServerConfig;
import com.dalrario.kwik.model.response.ContactUploadConfig;
import com.dalrario.kwik.model.response.EncodeConfigBundle;
import com.dalrario.kwik.model.response.StartupResponse;

import java.util.List;

/**
 * Static accessors over one preferences store for server-driven settings. Each save method writes
 * a group of keys through a single editor, so the whole group changes together.
 */
public final class ModelPreferenceHelper {
    private static SharedPreferences prefs = PreferenceUtil.getSharedPreferences("ModelPreferenceHelper");

    /**
     * The key gets the prefix returned for "user". Getter and setter must build it the same way or
     * they read different entries. Returns 0 when nothing was saved.
     */
    public static long getLatestFansInsertTime() {
        return prefs.getLong(PreferenceUtil.getKeyPrefix("user") + "latest_fans_insert_time", 0L);
    }

    public static void setLatestFansInsertTime(long time) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new value.
        prefs.edit().putLong(PreferenceUtil.getKeyPrefix("user") + "latest_fans_insert_time", time).apply();
    }

    public static String getBindPhone() {
        return prefs.getString(PreferenceUtil.getKeyPrefix("user") + "bind_phone", "");
    }

    public static void setBindPhone(String bindPhone) {
        prefs.edit().putString(PreferenceUtil.getKeyPrefix("user") + "bind_phone", bindPhone).apply();
    }

    /**
     * Defaults to 0.01 until saveStartupConfig stores the server value.
     */
    public static float getApiSuccessLogRatio() {
        return prefs.getFloat("api_success_log_ratio", 0.01f);
    }

    public static boolean isShowRatingDialog() {
        return prefs.getBoolean("show_rating_dialog", false);
    }

    public static boolean isRebindAppealOn() {
        return prefs.getBoolean("rebind_appeal_on", false);
    }

    /**
     * The key "diable_log" is shared with saveStartupConfig, which fills it from
     * clientProtoLogOff. Changing the spelling in only one place makes this always return false.
     */
    public static boolean isDisableLog() {
        return prefs.getBoolean("diable_log", false);
    }

    public static boolean isDisableWebHttps() {
        return prefs.getBoolean("disable_web_https", false);
    }

    public static boolean isEnableKwaiId() {
        return prefs.getBoolean("enable_kwai_id", false);
    }

    public static float getImageStatisticRatio() {
        return prefs.getFloat("image_statistic_ratio", 0.01f);
    }

    public static boolean isBlockPushSdkInvokeApp() {
        // Unlike the other startup flags, this one defaults to true.
        return prefs.getBoolean("block_push_sdk_invoke_app", true);
    }

    public static boolean isDisabledXiaomiPush() {
        return prefs.getBoolean("disabledXiaomiPush", false);
    }

    /**
     * One editor and one apply(), so all startup keys change together. Every key is overwritten on
     * each call, so the getter defaults only hold before the first save.
     */
    public static void saveStartupConfig(StartupResponse startupResponse) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat("api_success_log_ratio", startupResponse.apiSuccessLogRatio);
        edit.putBoolean("show_rating_dialog", startupResponse.showRatingDialog);
        edit.putBoolean("rebind_appeal_on", startupResponse.rebindAppealOn);
        edit.putBoolean("enableUploadAtlas", startupResponse.enableUploadAtlas);
        edit.putBoolean("diable_log", startupResponse.clientProtoLogOff);
        edit.putBoolean("disable_web_https", startupResponse.disableWebHttps);
        edit.putBoolean("enable_kwai_id", startupResponse.enableKwaiId);
        edit.putFloat("image_statistic_ratio", startupResponse.imageDownloadStatisticRatio);
        edit.putBoolean("block_push_sdk_invoke_app", startupResponse.blockPushSdkInvokeApp);
        edit.putBoolean("disabledXiaomiPush", startupResponse.xiaomiPushDisabled);
        StartupResponse.PartUploadConfig partUpload = startupResponse.partFileUploadInfo;
        // Without part-file settings in the response, those saved before stay.
        if (partUpload != null) {
            edit.putLong("part_file_upload_threshold", partUpload.threshold);
            edit.putBoolean("segment_on", partUpload.partFileUploadOn);
            edit.putBoolean("data_network_segment_on", partUpload.dataNetOn);
            edit.putInt("segment_max_thread", partUpload.maxThread);
            edit.putInt("part_file_upload_times", partUpload.partFileUploadTimes);
            edit.putInt("part_file_upload_interval", partUpload.partFileUploadInterval);
        }
        edit.apply();
    }

    public static long getPartFileUploadThreshold() {
        return prefs.getLong("part_file_upload_threshold", 0);
    }

    public static boolean isSegmentOn() {
        return prefs.getBoolean("segment_on", false);
    }

    public static boolean isDataNetworkSegmentOn() {
        return prefs.getBoolean("data_network_segment_on", false);
    }

    public static int getSegmentMaxThread() {
        return prefs.getInt("segment_max_thread", 0);
    }

    public static int getPartFileUploadTimes() {
        return prefs.getInt("part_file_upload_times", 3);
    }

    public static int getPartFileUploadInterval() {
        return prefs.getInt("part_file_upload_interval", 5);
    }

    public static long getLatestNoticeInsertTime() {
        return prefs.getLong(PreferenceUtil.getKeyPrefix("user") + "latest_notice_insert_time", 0L);
    }

    public static void setLatestNoticeInsertTime(long time) {
        prefs.edit().putLong(PreferenceUtil.getKeyPrefix("user") + "latest_notice_insert_time", time).apply();
    }

    /**
     * Before the first save, the default "{}" is what gets parsed, giving a config built from an
     * empty JSON object.
     */
    public static ServerConfig getExperimentConfig() {
        String json = prefs.getString("experiment_config", "{}");
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type at run time, which erasure would
        // otherwise drop. Every JSON getter here relies on the same pattern.
        return (ServerConfig) PreferenceUtil.fromJson(json, new TypeToken<ServerConfig>() {
        }.getType());
    }

    /**
     * Stores only the inner config field, which getExperimentConfig reads back as a ServerConfig.
     */
    public static void saveExperimentConfig(ConfigWrapperResponse configWrapperResponse) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("experiment_config", PreferenceUtil.toJson(configWrapperResponse.config));
        edit.apply();
    }

    public static EncodeConfig getEncodeConfig() {
        String json = prefs.getString("encode_config", "{}");
        if (json == null) {
            return null;
        }
        return (EncodeConfig) PreferenceUtil.fromJson(json, new TypeToken<EncodeConfig>() {
        }.getType());
    }

    public static MvEncodeConfig getMvEncodeConfig() {
        String json = prefs.getString("mv_encode_config", "{}");
        if (json == null) {
            return null;
        }
        return (MvEncodeConfig) PreferenceUtil.fromJson(json, new TypeToken<MvEncodeConfig>() {
        }.getType());
    }

    public static MoveEncodeConfig getMoveEncodeConfig() {
        String json = prefs.getString("move_encode_config", "{}");
        if (json == null) {
            return null;
        }
        return (MoveEncodeConfig) PreferenceUtil.fromJson(json, new TypeToken<MoveEncodeConfig>() {
        }.getType());
    }

    public static PhotoMovieEncodeConfig getPhotoMovieEncodeConfig() {
        String json = prefs.getString("photo_movie_encode_config", "{}");
        if (json == null) {
            return null;
        }
        return (PhotoMovieEncodeConfig) PreferenceUtil.fromJson(json, new TypeToken<PhotoMovieEncodeConfig>() {
        }.getType());
    }

    public static CodecConfig getEditorSdkDecodeConfig() {
        String json = prefs.getString("editorsdk_decode_config", "{}");
        if (json == null) {
            return null;
        }
        return (CodecConfig) PreferenceUtil.fromJson(json, new TypeToken<CodecConfig>() {
        }.getType());
    }

    /**
     * All five codec configs from one bundle are written in a single apply(), so they change
     * together.
     */
    public static void saveEncodeConfigs(EncodeConfigBundle encodeConfigBundle) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("encode_config", PreferenceUtil.toJson(encodeConfigBundle.encodeConfig));
        edit.putString("mv_encode_config", PreferenceUtil.toJson(encodeConfigBundle.mvEncodeConfig));
        edit.putString("move_encode_config", PreferenceUtil.toJson(encodeConfigBundle.moveEncodeConfig));
        edit.putString("photo_movie_encode_config", PreferenceUtil.toJson(encodeConfigBundle.photoMovieEncodeConfig));
        // The bundle field decodeConfig is stored under "editorsdk_decode_config", the key
        // getEditorSdkDecodeConfig reads.
        edit.putString("editorsdk_decode_config", PreferenceUtil.toJson(encodeConfigBundle.decodeConfig));
        edit.apply();
    }

    public static List<String> getSecurityAppPackageNames() {
        String json = prefs.getString("security_app_package_names", "[]");
        if (json == null) {
            return null;
        }
        return (List) PreferenceUtil.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static long getUploadContactsInterval() {
        // Defaults to -1 rather than 0, so a stored 0 can be told apart from no value saved.
        return prefs.getLong("upload_contacts_interval", -1);
    }

    public static float getUploadContactsPercentage() {
        return prefs.getFloat("upload_contacts_percentage", 0.0f);
    }

    /**
     * Only the "new" fields of the upload config are stored, and the getters above read them back.
     */
    public static void saveSecurityConfig(ContactUploadConfig contactUploadConfig) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("security_app_package_names", PreferenceUtil.toJson(contactUploadConfig.newSecurityAppPackageNames));
        edit.putLong("upload_contacts_interval", contactUploadConfig.uploadContactsInterval);
        edit.putFloat("upload_contacts_percentage", contactUploadConfig.newUploadContactsPercentage);
        edit.apply();
    }

    public static RatingThreshold getRatingDialogTriggerThreshold() {
        String json = prefs.getString("ratingDialogTriggerThreshold", "{}");
        if (json == null) {
            return null;
        }
        return (RatingThreshold) PreferenceUtil.fromJson(json, new TypeToken<RatingThreshold>() {
        }.getType());
    }

    public static RatingDialogConfig getRatingDialogConfig() {
        String json = prefs.getString("ratingDialogConfig", "{}");
        if (json == null) {
            return null;
        }
        return (RatingDialogConfig) PreferenceUtil.fromJson(json, new TypeToken<RatingDialogConfig>() {
        }.getType());
    }

    public static DeviceConfig getDeviceConfig() {
        String json = prefs.getString("device_config", "{}");
        if (json == null) {
            return null;
        }
        return (DeviceConfig) PreferenceUtil.fromJson(json, new TypeToken<DeviceConfig>() {
        }.getType());
    }

    public static int getFeedCoverPrefetchCount() {
        return prefs.getInt("feed_cover_prefetch_count", 4);
    }

    public static int getPhonecodeInterval() {
        return prefs.getInt("phonecode_interval", 60);
    }

    public static List<String> getSearchTabSequence() {
        String json = prefs.getString("search_tab_sequence", "[]");
        if (json == null) {
            return null;
        }
        return (List) PreferenceUtil.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static List<String> getDisabledFeatures() {
        String json = prefs.getString("disabled_features", "[]");
        if (json == null) {
            return null;
        }
        return (List) PreferenceUtil.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static List<MusicTab> getMusicAggregateTabs() {
        // The default is an empty string rather than "[]" as in the other list getters. Callers
        // cannot expect the same pre-save result as from those getters.
        String json = prefs.getString("music_aggregate_tabs", "");
        if (json == null) {
            return null;
        }
        return (List) PreferenceUtil.fromJson(json, new TypeToken<List<MusicTab>>() {
        }.getType());
    }

    public static List<MusicTab> getUgcSoundAggregateTabs() {
        String json = prefs.getString("ugc_sound_aggregate_tabs", "");
        if (json == null) {
            return null;
        }
        return (List) PreferenceUtil.fromJson(json, new TypeToken<List<MusicTab>>() {
        }.getType());
    }

    /**
     * Writes the same key as saveConfigs, so whichever call runs later decides the stored tabs.
     */
    public static void setUgcSoundAggregateTabs(List<MusicTab> list) {
        prefs.edit().putString("ugc_sound_aggregate_tabs", PreferenceUtil.toJson(list)).apply();
    }

    public static List<FeedTab> getFeedTabs() {
        String json = prefs.getString("feedTabs", "[]");
        if (json == null) {
            return null;
        }
        return (List) PreferenceUtil.fromJson(json, new TypeToken<List<FeedTab>>() {
        }.getType());
    }

    public static List<StickerTab> getStickerTabs() {
        String json = prefs.getString("stickerTabs", "[]");
        if (json == null) {
            return null;
        }
        return (List) PreferenceUtil.fromJson(json, new TypeToken<List<StickerTab>>() {
        }.getType());
    }

    public static long getPushInterval() {
        // Defaults to 3600000 until saveConfigs stores the server value.
        return prefs.getLong("pushInterval", 3600000);
    }

    public static boolean isShowVLog() {
        return prefs.getBoolean("isShowVLog", false);
    }

    public static long getLogSendInterval() {
        return prefs.getLong("logSendInterval", 0);
    }

    public static QuicConfig getQuicConfig() {
        String json = prefs.getString("quicConfig", "{}");
        if (json == null) {
            return null;
        }
        return (QuicConfig) PreferenceUtil.fromJson(json, new TypeToken<QuicConfig>() {
        }.getType());
    }

    public static int getUserAnonymousLikeGroup() {
        return prefs.getInt("userAnonymousLikeGroup", 0);
    }

    public static boolean isUseSystemWebpDecoder() {
        return prefs.getBoolean("useSystemWebpDecoder", false);
    }

    public static List<EmojiEntry> getEmojiList() {
        // The default holds eight entries with ids 1 to 8 and is used until saveConfigs stores the
        // server list.
        String json = prefs.getString("emoji_list", "[{\"id\":1,\"emoji\":\ud83c\udf39},{\"id\":2,\"emoji\":\ud83d\ude04},{\"id\":3,\"emoji\":\ud83d\ude02},{\"id\":4,\"emoji\":\ud83d\udc4b\ud83c\udffb},{\"id\":5,\"emoji\":\ud83d\ude2d},{\"id\":6,\"emoji\":\ud83c\udf81},{\"id\":7,\"emoji\":\u2764\ufe0f},{\"id\":8,\"emoji\":\ud83d\udc4d\ud83c\udffb}]");
        if (json == null) {
            return null;
        }
        return (List) PreferenceUtil.fromJson(json, new TypeToken<List<EmojiEntry>>() {
        }.getType());
    }

    public static SkipTranscodeConfig getSkipTranscodeConfig() {
        String json = prefs.getString("skipTranscodeConfig", "{}");
        if (json == null) {
            return null;
        }
        return (SkipTranscodeConfig) PreferenceUtil.fromJson(json, new TypeToken<SkipTranscodeConfig>() {
        }.getType());
    }

    public static List<AvatarDecorationItem> getAvatarDecorationConfig() {
        // As with the aggregate tabs, the default is an empty string, not "[]".
        String json = prefs.getString("avatarDecorationConfig", "");
        if (json == null) {
            return null;
        }
        return (List) PreferenceUtil.fromJson(json, new TypeToken<List<AvatarDecorationItem>>() {
        }.getType());
    }

    public static PreloadConfig getPreloadConfig() {
        String json = prefs.getString("preloadConfig", "{}");
        if (json == null) {
            return null;
        }
        return (PreloadConfig) PreferenceUtil.fromJson(json, new TypeToken<PreloadConfig>() {
        }.getType());
    }

    public static RickonConfig getRickonConfig() {
        String json = prefs.getString("rickonConfig", "{}");
        if (json == null) {
            return null;
        }
        return (RickonConfig) PreferenceUtil.fromJson(json, new TypeToken<RickonConfig>() {
        }.getType());
    }

    /**
     * Overwrites every key on each call, so defaults such as 4 prefetch covers or a phone code
     * interval of 60 only apply before the first save. The whole group is committed by one
     * apply().
     */
    public static void saveConfigs(ConfigResponse configResponse) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ratingDialogTriggerThreshold", PreferenceUtil.toJson(configResponse.ratingDialogTriggerThreshold));
        edit.putString("ratingDialogConfig", PreferenceUtil.toJson(configResponse.ratingDialogConfig));
        edit.putString("share_config", PreferenceUtil.toJson(configResponse.shareConfig));
        edit.putString("device_config", PreferenceUtil.toJson(configResponse.deviceConfig));
        edit.putInt("feed_cover_prefetch_count", configResponse.feedCoverPrefetchCount);
        edit.putInt("phonecode_interval", configResponse.phonecodeInterval);
        edit.putString("search_tab_sequence", PreferenceUtil.toJson(configResponse.searchTabList));
        edit.putString("disabled_features", PreferenceUtil.toJson(configResponse.disabledFeatures));
        edit.putString("music_aggregate_tabs", PreferenceUtil.toJson(configResponse.musicAggregateTabs));
        edit.putString("ugc_sound_aggregate_tabs", PreferenceUtil.toJson(configResponse.ugcSoundAggregateTabs));
        edit.putString("festival_theme", PreferenceUtil.toJson(configResponse.festivalTheme));
        edit.putString("feedTabs", PreferenceUtil.toJson(configResponse.feedTabs));
        edit.putString("stickerTabs", PreferenceUtil.toJson(configResponse.stickerTabs));
        edit.putLong("pushInterval", configResponse.pushInterval);
        edit.putBoolean("isShowVLog", configResponse.isShowVLog);
        edit.putLong("logSendInterval", configResponse.logSendInterval);
        edit.putString("quicConfig", PreferenceUtil.toJson(configResponse.quicConfig));
        edit.putInt("userAnonymousLikeGroup", configResponse.userAnonymousLikeGroup);
        edit.putBoolean("useSystemWebpDecoder", configResponse.useSystemWebpDecoder);
        edit.putString("emoji_list", PreferenceUtil.toJson(configResponse.emojiList));
        edit.putString("skipTranscodeConfig", PreferenceUtil.toJson(configResponse.skipTranscodeConfig));
        edit.putString("avatarDecorationConfig", PreferenceUtil.toJson(configResponse.avatarDecorationConfig));
        edit.putString("preloadConfig", PreferenceUtil.toJson(configResponse.preloadConfig));
        edit.putString("rickonConfig", PreferenceUtil.toJson(configResponse.rickonConfig));
        edit.apply();
    }

    public static String getLikeDrawable() {
        return prefs.getString("like_drawable", "");
    }

    public static String getDoubleLikeDrawable() {
        return prefs.getString("double_like_drawable", "");
    }

    public static String getExplodeDrawable() {
        return prefs.getString("explode_drawable", "");
    }

    /**
     * A null drawable field removes its key, so the matching getter then returns "".
     */
    public static void saveLikeAnimConfig(LikeAnimConfig likeAnimConfig) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("like_drawable", likeAnimConfig.likeDrawable);
        edit.putString("double_like_drawable", likeAnimConfig.doubleLikeDrawable);
        edit.putString("explode_drawable", likeAnimConfig.explodeDrawable);
        edit.apply();
    }
}
