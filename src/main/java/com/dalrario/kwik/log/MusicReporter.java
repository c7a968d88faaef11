/*
 * Reports user actions on the music screens and music download outcomes, each through two sinks: a
 * protobuf log (ClickLogBuilder, or ProfileService for download stats) and a Kanas event whose
 * params are a JSON string built with LogBuilder. Every method is static and stateless apart from
 * the per-host CdnStats counters, so callers need no setup or call order. The download methods
 * record the outcome in CdnStats before reading the counters back, so the reported counts already
 * include the current download. Most methods put the same values in both sinks, with null strings
 * turned into empty strings in some fields but not all.
 */
package com.dalrario.kwik.log;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.log.event.builder.BaseLogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.util.music.ClipUtils;
import com.dalrario.util.CdnStats;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils;
import com.kuaishou.client.log.content.proto.gen.nano.ContentPackage;
import com.kuaishou.client.log.content.proto.gen.nano.ItemPackage;
import com.kuaishou.client.log.content.proto.gen.nano.MusicPackage;
import com.kuaishou.client.log.event.proto.gen.nano.ElementPackage;
import com.kuaishou.client.log.event.proto.gen.nano.UrlPackage;
import com.kuaishou.client.log.stat.proto.gen.nano.CdnResourceLoadStat;
import com.kuaishou.client.log.stat.proto.gen.nano.StatPackage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;
import com.d.prefs.ModelPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public final class MusicReporter {
    /**
     * The outcome is recorded first, so the success count read below includes this download. The
     * cost is the current elapsedRealtime minus timeConsumed, so it is a duration only when
     * timeConsumed is a start stamp taken from that same clock: a start at 10,000 ms and a finish
     * at 12,500 ms report 2,500 ms.
     */
    public static void reportDownloadSuccess(String host, long downloadedSize, long expectedSize, String url,
        long timeConsumed) {
        CdnStats.record(host, true);
        CdnResourceLoadStat uStats = new CdnResourceLoadStat();
        uStats.resourceType = 5;
        uStats.loadSource = 1;
        // The ratio preference is read here and read again for the Kanas payload, so the two sinks
        // could differ if it changes in between.
        uStats.ratio = ModelPreferenceHelper.getImageStatisticRatio();
        uStats.downloadedSize = downloadedSize;
        uStats.expectedSize = expectedSize;
        // Null url or host become empty strings in both payloads, but CdnStats still receives the
        // raw host.
        uStats.url = StringUtils.emptyIfNull(url);
        uStats.host = StringUtils.emptyIfNull(host);
        uStats.cdnSuccessCount = CdnStats.getSuccessCount(host);
        uStats.cdnFailCount = CdnStats.getFailCount(host);
        uStats.loadStatus = 1;
        long realtimeMs = SystemClock.elapsedRealtime() - timeConsumed;
        uStats.networkCost = realtimeMs;
        // Network and total cost are both set to the same measured span.
        uStats.totalCost = realtimeMs;
        StatPackage statsRequest = new StatPackage();
        statsRequest.cdnResourceLoadStat = uStats;
        ProfileService.getInstance().logStat(statsRequest);

        // Mirrors the stat fields into the Kanas JSON, querying the CdnStats counters a second
        // time after the record call above.
        String paramString = com.dalrario.kwik.log.LogBuilder.create().put("ratio", Float.valueOf(ModelPreferenceHelper.getImageStatisticRatio())).put("downloadedSize", Long.valueOf(downloadedSize)).put("expectedSize", Long.valueOf(expectedSize)).put("url", StringUtils.emptyIfNull(url)).put("host", StringUtils.emptyIfNull(host)).put("cdnSuccessCount", Integer.valueOf(CdnStats.getSuccessCount(host))).put("cdnFailCount", Integer.valueOf(CdnStats.getFailCount(host))).put("networkCost", Long.valueOf(realtimeMs)).put("totalCost", Long.valueOf(realtimeMs)).build().toString();
        EventBuilder event = EventBuilder.newBuilder().action("MUSIC_DOWNLOAD_SUCCESS").params(paramString).build();
        Kanas.get().addEvent(event);
    }

    /**
     * Same flow as reportDownloadSuccess, except that it records a failure, sets loadStatus 3
     * instead of 1, and attaches errorMessage to both payloads without null filtering.
     */
    public static void reportDownloadFail(String errorMessage, String host, long downloadedSize, long expectedSize,
        String url, long timeConsumed) {
        CdnStats.record(host, false);
        CdnResourceLoadStat uStats = new CdnResourceLoadStat();
        uStats.resourceType = 5;
        uStats.loadSource = 1;
        uStats.ratio = ModelPreferenceHelper.getImageStatisticRatio();
        uStats.downloadedSize = downloadedSize;
        uStats.expectedSize = expectedSize;
        uStats.url = StringUtils.emptyIfNull(url);
        uStats.host = StringUtils.emptyIfNull(host);
        uStats.cdnSuccessCount = CdnStats.getSuccessCount(host);
        uStats.cdnFailCount = CdnStats.getFailCount(host);
        uStats.loadStatus = 3;
        long realtimeMs = SystemClock.elapsedRealtime() - timeConsumed;
        uStats.networkCost = realtimeMs;
        uStats.totalCost = realtimeMs;
        uStats.extraMessage = errorMessage;
        StatPackage statsRequest = new StatPackage();
        statsRequest.cdnResourceLoadStat = uStats;
        ProfileService.getInstance().logStat(statsRequest);

        String paramString = com.dalrario.kwik.log.LogBuilder.create().put("ratio", Float.valueOf(ModelPreferenceHelper.getImageStatisticRatio())).put("downloadedSize", Long.valueOf(downloadedSize)).put("expectedSize", Long.valueOf(expectedSize)).put("url", StringUtils.emptyIfNull(url)).put("host", StringUtils.emptyIfNull(host)).put("cdnSuccessCount", Integer.valueOf(CdnStats.getSuccessCount(host))).put("cdnFailCount", Integer.valueOf(CdnStats.getFailCount(host))).put("networkCost", Long.valueOf(realtimeMs)).put("totalCost", Long.valueOf(realtimeMs)).put("extraMessage", errorMessage).build().toString();
        EventBuilder event = EventBuilder.newBuilder().action("MUSIC_DOWNLOAD_FAIL").params(paramString).build();
        Kanas.get().addEvent(event);
    }

    /**
     * The position goes into the click log's type rather than the element, whose index is fixed at
     * 1. The Kanas event carries only the artist name.
     */
    public static void reportSwitchTab(String artistName, int position) {
        ElementPackage clickContent = new ElementPackage();
        clickContent.name = artistName;
        clickContent.type = 7;
        clickContent.status = 1;
        clickContent.action = 803;
        clickContent.index = 1;
        ClickLogBuilder.click().type(position).setElement(clickContent).log();
        String paramString = LogBuilder.create().put("name", artistName).build().toString();
        EventBuilder event = EventBuilder.newBuilder().action("SWITCH_TAB").params(paramString).build();
        Kanas.get().addEvent(event);
    }

    /**
     * The Kanas side is a bare logAction with no params.
     */
    public static void reportSearchClick() {
        ClickLogBuilder.click().type(1).name("cloud_music_search").elementType(1).status(1).log();
        Kanas.get().logAction("CLICK_MUSIC_SEARCH");
    }

    /**
     * The show log uses subType 2 for a search started from history and 1 otherwise. The raw
     * keyword becomes its params, and it is tagged with ProfileService's current URL package.
     */
    public static void reportSearch(String keyword, boolean isHistory) {
        UrlPackage profileLog = ProfileService.getInstance().getCurrentUrlPackage();
        ClickLogBuilder.show().subType(isHistory ? 2 : 1).setParams(keyword).type(2).urlPackage(profileLog).log();
        String paramString = LogBuilder.create().put("keyword", keyword).build().toString();
        EventBuilder event = EventBuilder.newBuilder().action("SEARCH_MUSIC").params(paramString).build();
        Kanas.get().addEvent(event);
    }

    /**
     * Emits only the protobuf task log; no Kanas event is sent.
     */
    public static void reportPageView() {
        ClickLogBuilder.task().subType(1).type(1223).log();
    }

    /**
     * The item name joins ID and name with "+", so ("42", "Song") becomes "42+Song". A null piece
     * is rendered as "null" by string concatenation.
     */
    public static void reportSearchListClick(String musicId, String musicName, int position) {
        ElementPackage clickContent = new ElementPackage();
        clickContent.type = 1;
        clickContent.status = 1;
        clickContent.action = 1224;
        ItemPackage elementPackage = new ItemPackage();
        elementPackage.index = position;
        elementPackage.name = musicId + "+" + musicName;
        ContentPackage contentPackage = new ContentPackage();
        contentPackage.itemPackage = elementPackage;
        ClickLogBuilder.click().type(1).setElement(clickContent).setContentPackage(contentPackage).log();
        String paramString = LogBuilder.create().put("position", Integer.valueOf(position)).put("id", musicId).put("name", musicName).build().toString();
        EventBuilder event = EventBuilder.newBuilder().action("CLICK_MUSIC_SEARCH_LIST").params(paramString).build();
        Kanas.get().addEvent(event);
    }

    /**
     * music must be non-null. isRecommend picks the element name and also travels to Kanas under
     * the key isSecondCategory. The id and name are null-filtered in both payloads.
     */
    public static void reportTagEntrance(boolean isRecommend, Music music, int position) {
        MusicPackage musicPackage = new MusicPackage();
        musicPackage.id = StringUtils.emptyIfNull(music.id);
        musicPackage.name = StringUtils.emptyIfNull(music.name);
        musicPackage.index = position;
        musicPackage.type = String.valueOf(music.type);
        ContentPackage contentPackage = new ContentPackage();
        contentPackage.musicPackage = musicPackage;
        ((BaseLogBuilder) ClickLogBuilder.click().type(1).name(isRecommend ? "music_channel_list_tag" : "cloud_music_tag")
            .elementType(15).status(1).setAction(841).setContentPackage(contentPackage)).log();
        String paramString = LogBuilder.create()
            .put("id", StringUtils.emptyIfNull(music.id))
            .put("name", StringUtils.emptyIfNull(music.name))
            .put("index", Integer.valueOf(position))
            .put("type", String.valueOf(music.type))
            .put("isSecondCategory", Boolean.valueOf(isRecommend))
            .build().toString();
        EventBuilder event = EventBuilder.newBuilder().action("CLICK_MUSIC_TAG_ENTRANCE").params(paramString).build();
        Kanas.get().addEvent(event);
    }

    public static void reportMoreClick() {
        ClickLogBuilder.click().type(1).name("cloud_music_more_channel").elementType(15).status(1).setAction(837).log();
        Kanas.get().logAction("CLICK_MORE");
    }

    /**
     * Identical to reportPlayMusic except for the action code and the Kanas action name.
     */
    public static void reportStopMusic(String musicId, String musicName, int position) {
        ClickLogBuilder.click().type(1).name(musicId + "+" + musicName).elementType(1).status(1).setAction(906).log();
        String paramString = LogBuilder.create().put("id", musicId).put("name", musicName).put("position", Integer.valueOf(position)).build().toString();
        EventBuilder event = EventBuilder.newBuilder().action("STOP_MUSIC").params(paramString).build();
        Kanas.get().addEvent(event);
    }

    public static void reportPlayMusic(String musicId, String musicName, int position) {
        ClickLogBuilder.click().type(1).name(musicId + "+" + musicName).elementType(1).status(1).setAction(904).log();
        String paramString = LogBuilder.create().put("id", musicId).put("name", musicName).put("position", Integer.valueOf(position)).build().toString();
        EventBuilder event = EventBuilder.newBuilder().action("PLAY_MUSIC").params(paramString).build();
        Kanas.get().addEvent(event);
    }

    /**
     * Same shape as reportSwitchTab, but the click type is fixed at 1 and the element index at 2.
     */
    public static void reportChannelClick(String channelName) {
        ElementPackage clickContent = new ElementPackage();
        clickContent.name = channelName;
        clickContent.type = 7;
        clickContent.status = 1;
        clickContent.action = 841;
        clickContent.index = 2;
        ClickLogBuilder.click().type(1).setElement(clickContent).log();
        String paramString = LogBuilder.create().put("name", channelName).build().toString();
        EventBuilder event = EventBuilder.newBuilder().action("CLICK_MUSIC_CHANNEL").params(paramString).build();
        Kanas.get().addEvent(event);
    }

    /**
     * isFavorited picks one of two action codes. Unlike the MusicPackage, the Kanas payload passes
     * music.id and music.name unfiltered, and sends type as an integer where the package holds it
     * as a string.
     */
    public static void reportFavClick(String tabName, Music music, boolean isFavorited, int position) {
        ElementPackage clickContent = new ElementPackage();
        clickContent.name = tabName + "+" + music.name;
        clickContent.type = 1;
        clickContent.status = 1;
        clickContent.action = isFavorited ? 1044 : 1166;
        MusicPackage musicPackage = new MusicPackage();
        musicPackage.id = StringUtils.emptyIfNull(music.id);
        musicPackage.name = StringUtils.emptyIfNull(music.name);
        musicPackage.index = position;
        musicPackage.type = String.valueOf(music.type);
        ContentPackage contentPackage = new ContentPackage();
        contentPackage.musicPackage = musicPackage;

        ClickLogBuilder.click().type(1).setElement(clickContent).setContentPackage(contentPackage).log();
        String paramString = LogBuilder.create().put("id", music.id).put("name", music.name).put("type", Integer.valueOf(music.type)).put("index", Integer.valueOf(position)).put("fav", Boolean.valueOf(isFavorited)).build().toString();
        EventBuilder event = EventBuilder.newBuilder().action("CLICK_MUSIC_FAV").params(paramString).build();
        Kanas.get().addEvent(event);
    }

    public static void reportSelectMusic(boolean isClipped, Music music, int position) {
        MusicPackage musicPackage = new MusicPackage();
        musicPackage.id = StringUtils.emptyIfNull(music.id);
        musicPackage.name = StringUtils.emptyIfNull(music.name);
        musicPackage.index = position;
        musicPackage.type = String.valueOf(music.type);
        ContentPackage contentPackage = new ContentPackage();
        contentPackage.musicPackage = musicPackage;

        ((BaseLogBuilder) ClickLogBuilder.click().setParams("is_clipped:" + String.valueOf(isClipped)).name("cloud_music_confirm").elementType(1).status(1).setAction(1221).setContentPackage(contentPackage)).log();
        String paramString = LogBuilder.create().put("id", music.id).put("name", music.name).put("type", Integer.valueOf(music.type)).put("index", Integer.valueOf(position)).build().toString();
        EventBuilder event = EventBuilder.newBuilder().action("SELECT_MUSIC").params(paramString).build();
        Kanas.get().addEvent(event);
    }

    /**
     * Builds one protobuf show log and one Kanas event for a whole result list, with each entry's
     * index being its list position.
     */
    public static void reportMusicList(String keyword, List<Music> musicList) {
        ItemPackage[] elementPackages = null;
        // For a null or empty list, items stays null and the show log is sent without items.
        if (musicList != null && musicList.size() > 0) {
            elementPackages = new ItemPackage[musicList.size()];
            for (int i = 0; i < elementPackages.length; i++) {
                ItemPackage elementPackage = new ItemPackage();
                Music music = musicList.get(i);
                elementPackage.id = music.id;
                elementPackage.index = i;
                elementPackage.type = 6;
                elementPackage.params = StringUtils.emptyIfNull(keyword);
                elementPackage.status = 2;
                elementPackage.name = music.name;
                // musicType is set only when ClipUtils knows a name for the type; otherwise the
                // proto field keeps its default.
                if (ClipUtils.hasTypeName(music.type)) {
                    elementPackage.musicType = ClipUtils.toName(music.type);
                }
                elementPackages[i] = elementPackage;
            }
        }
        ClickLogBuilder.show().setParams(keyword).type(2).subType(1).items(elementPackages).urlPackage(ProfileService.getInstance().getCurrentUrlPackage()).log();

        // The Kanas params are a JSON array from Gson, for example
        // [{"id":"7","position":0,"keyword":"rock","name":"X"}]. A null or empty list yields "[]",
        // and a null musicType is omitted under Gson's default settings.
        List<MusicLogItem> logItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(musicList)) {
            for (int i = 0; i < musicList.size(); i++) {
                Music music = musicList.get(i);
                MusicLogItem logItem = new MusicLogItem();
                logItem.musicId = music.id;
                logItem.position = i;
                logItem.keyword = StringUtils.emptyIfNull(keyword);
                logItem.musicName = music.name;
                if (ClipUtils.hasTypeName(music.type)) {
                    logItem.musicType = ClipUtils.toName(music.type);
                }
                logItems.add(logItem);
            }
        }

        EventBuilder event = EventBuilder.newBuilder().action("SELECT_MUSIC").params(JsonHelper.GSON.toJson(logItems)).build();
        Kanas.get().addEvent(event);
    }

    /**
     * Row shape for the Kanas list payload. The SerializedName annotations fix the JSON keys as
     * id, position, keyword, name and musicType.
     */
    private static class MusicLogItem {
        @SerializedName("id")
        public String musicId;
        @SerializedName("position")
        public int position;
        @SerializedName("keyword")
        public String keyword;
        @SerializedName("name")
        public String musicName;
        @SerializedName("musicType")
        public String musicType;
    }
}
