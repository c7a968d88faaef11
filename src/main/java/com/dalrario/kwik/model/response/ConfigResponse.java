package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.LanguageNames;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Gson builds this through its no-arg constructor, so each field initializer is the default kept
 * when the server omits that key. An explicit JSON null still replaces object defaults.
 */
public final class ConfigResponse {
    /**
     * Default value in case the server does not provide one.
     */
    private static final long DEFAULT_LOG_SEND_INTERVAL = TimeUnit.MINUTES.toMillis(2);

    /**
     * Defaults to 4 when absent.
     */
    @SerializedName("feedCoverPrefetchCount")
    public int feedCoverPrefetchCount = 4;
    /**
     * Defaults to 60 when absent. No unit conversion happens here.
     */
    @SerializedName("phonecode_interval")
    public int phonecodeInterval = 60;
    /**
     * Milliseconds, defaulting to 3,600,000 (one hour).
     */
    @SerializedName("pushInterval")
    public long pushInterval = TimeUnit.HOURS.toMillis(1);
    @SerializedName("bind_phone_tips")
    public String bindPhoneTips;
    @SerializedName("searchTabList")
    public List<String> searchTabList;
    @SerializedName("disabled_features")
    public List<String> disabledFeatures;
    @SerializedName("music_aggregate_tabs")
    public List<MusicTab> musicAggregateTabs;
    @SerializedName("ugc_sound_aggregate_tabs")
    public List<MusicTab> ugcSoundAggregateTabs;
    @SerializedName("festival_theme")
    public Map<String, String> festivalTheme;
    @SerializedName("feedTabs")
    public List<FeedTab> feedTabs;
    /**
     * Null when the key is absent. The nested defaults below apply only once the object itself is
     * present.
     */
    @SerializedName("ratingDialogTriggerThreshold")
    public RatingThreshold ratingDialogTriggerThreshold;
    @SerializedName("ratingDialogConfig")
    public RatingDialogConfig ratingDialogConfig;

    @SerializedName("stickerTabs")
    public List<StickerTab> stickerTabs;

    @SerializedName("isShowVLog")
    public boolean isShowVLog;
    @SerializedName("quicConfig")
    public QuicConfig quicConfig;
    @SerializedName("userAnonymousLikeGroup")
    public int userAnonymousLikeGroup;
    @SerializedName("useSystemWebpDecoder")
    public boolean useSystemWebpDecoder;
    /**
     * Milliseconds, defaulting to 120,000 (two minutes).
     */
    @SerializedName("logSendInterval")
    public long logSendInterval = DEFAULT_LOG_SEND_INTERVAL;
    @SerializedName("emoji_list")
    public List<EmojiEntry> emojiList;
    @SerializedName("device_config")
    public DeviceConfig deviceConfig;
    @SerializedName("share_config")
    public ShareConfig shareConfig;
    @SerializedName("avatarDecorationConfig")
    public List<AvatarDecorationItem> avatarDecorationConfig;

    /**
     * Pre-built so callers see enabled = true and maxBytes = 10,000,000 even when the key is
     * absent.
     */
    @SerializedName("skipTranscodeConfig")
    public SkipTranscodeConfig skipTranscodeConfig = new SkipTranscodeConfig();

    /**
     * Pre-built so the preload defaults (3 items, 1,048,576-byte threshold) hold when the key is
     * absent.
     */
    @SerializedName("preloadConfig")
    public PreloadConfig preloadConfig = new PreloadConfig();

    public static class PreloadConfig {
        @SerializedName("disablePreload")
        public boolean disablePreload;

        @SerializedName("playerFallbackToPrefetcher")
        public boolean playerFallbackToPrefetcher;

        @SerializedName("enableLowPerformanceMode")
        public boolean enableLowPerformanceMode;

        @SerializedName("playerLoadThreshold")
        public int playerLoadThreshold = 1024 * 1024; // 1MB

        @SerializedName("preloadCount")
        public int preloadCount = 3;
    }

    /**
     * maxBytes is decimal: 10,000,000 bytes, slightly below 10 × 1024 × 1024 = 10,485,760.
     */
    public static class SkipTranscodeConfig {
        /**
         * 10M.
         */
        @SerializedName("maxBytes")
        public int maxBytes = 10_000_000;

        @SerializedName("enabled")
        public boolean enabled = true;

        @SerializedName("supportAdvancedColorspace")
        public boolean supportAdvancedColorspace;
    }

    /**
     * Unlike the two configs above, this has no default instance and is null when absent.
     */
    @SerializedName("rickonConfig")
    public RickonConfig rickonConfig;

    public static class ShareConfig {

    }

    /**
     * These defaults (beautify on, cameraApiVer 0) apply only when "device_config" is present.
     * Otherwise the field is null.
     */
    public static class DeviceConfig {
        @SerializedName("beautifyDefaultOpen")
        public boolean beautifyDefaultOpen = true;

        @SerializedName("cameraApiVer")
        public int cameraApiVer = 0;
    }

    public static class RickonConfig {
        @SerializedName("upload_type")
        public int uploadType = 1;
        @SerializedName("rickon_config")
        public String rickonConfigValue;
        @SerializedName("use_fragment_export")
        public boolean useFragmentExport;
    }

    public static class AvatarDecorationItem {
        @SerializedName("grade")
        public int grade;
        @SerializedName("url")
        public String url;

        /**
         * Used for logging. A missing url prints as "null".
         */
        @Override
        public String toString() {
            return "grade=" + grade + ", url=" + url;
        }
    }

    public static class FeedTab {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public LanguageNames name;
        @SerializedName("singleFeed")
        public boolean singleFeed;
        @SerializedName("isShowStatus")
        public boolean isShowStatus;
        @SerializedName("selected")
        public boolean selected;
    }

    /**
     * The defaults 7 and 3 are kept as given. No unit conversion is applied.
     */
    public static class RatingThreshold {
        @SerializedName("cdTime")
        public long cdTime = 7;
        @SerializedName("maxRemindCount")
        public long maxRemindCount = 3;
    }

    public static class RatingDialogConfig {
        @SerializedName("ratingTitle")
        public String ratingTitle;
        @SerializedName("ratingContent")
        public String ratingContent;
        @SerializedName("ratingThreshold")
        public int ratingThreshold;
    }

    public static class StickerTab {
        @SerializedName("searchKey")
        public String searchKey;
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public LanguageNames name;
    }

    public static class MusicTab {
        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;
    }

    public static class EmojiEntry {
        @SerializedName("id")
        public int id;
        @SerializedName("emoji")
        public String emoji;
    }

    public static class QuicConfig {
        @SerializedName("enable_quic")
        public boolean mEnableQuic;

        @SerializedName("enable_x_net")
        public boolean mEnableXNet;

        @SerializedName("preconnect_urls")
        public com.google.gson.JsonArray mPreconnectUrls;

        @SerializedName("preconnect_non_altsvc")
        public boolean mPreconnectNonAltsvc;

        @SerializedName("preconnect_num_streams")
        public int mPreconnectNumStreams;

        @SerializedName("quic_hints")
        public com.google.gson.JsonArray mQuicHints;

        @SerializedName("quic_idle_timeout_sec")
        public int mQuicIdleTimeoutSec;

        @SerializedName("altsvc_broken_time_base")
        public int mAltsvcBrokenTimeBase;

        @SerializedName("altsvc_broken_time_max")
        public int mAltsvcBrokenTimeMax;

        @SerializedName("aegon_hints")
        public com.google.gson.JsonArray mAegonHints;
    }
}
