/*
 * Click and show log helpers for hashtag screens. Each tag-scoped method turns the tag id and name
 * into one query-style params string and sends it through ClickLogBuilder with type 27, an action
 * name and a numeric code. Plain clicks carry status 0, while photo clicks pass the tab value as
 * status. logShareClick differs: it sends only the CLICK_SHARE name, through both ClickLogBuilder
 * and Kanas.
 */
package com.dalrario.kwik.tag.hash;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.util.StringUtils;
import com.kwai.kanas.Kanas;

public final class TagLogger {
    public static void logCollectToggle(boolean collect, String tagId, String tagName) {
        logWithCode(buildParams(tagId, tagName), collect ? "collect_tag" : "cancel_collect_tag", collect ? 1379 : 1380);
    }

    public static void logShareClick() {
        ClickLogBuilder.click().name("CLICK_SHARE").log();
        Kanas.get().logAction("CLICK_SHARE");
    }

    public static void logRecentShow(String tagId, String tagName) {
        logWithCode(buildParams(tagId, tagName), "tag_recent", 803);
    }

    public static void logTagProfileShow(String tagId, String tagName) {
        logWithCode(buildParams(tagId, tagName), "tag_profile", 810);
    }

    public static void logPhotoClick(String tagId, String tagName, int tabId) {
        logEvent(buildParams(tagId, tagName), "tag_photo_click", 805, tabId);
    }

    public static void logTrendingShow(String tagId, String tagName) {
        logWithCode(buildParams(tagId, tagName), "tag_trending", 803);
    }

    public static void logPhotoShow(String tagId, String tagName, int status) {
        // Uses show() instead of click(). Status is 1 for a loaded image and 2 for a failed one,
        // as TagPhotoHolder passes them.
        ClickLogBuilder.show().type(27).setParams(buildParams(tagId, tagName)).name("tag_photo_show").setAction(804).status(status).log();
    }

    public static void logJoinTopicClick(String tagId, String tagName) {
        logWithCode(buildParams(tagId, tagName), "join_topic_button", 842);
    }

    public static void logTagProfileEntry(String tagId, String tagName) {
        logWithCode(buildParams(tagId, tagName), "tag_profile", 810);
    }

    private static void logWithCode(String params, String action, int eventCode) {
        logEvent(params, action, eventCode, 0);
    }

    private static void logEvent(String params, String action, int eventCode, int value) {
        ClickLogBuilder.click().type(27).setParams(params).name(action).setAction(eventCode).status(value).log();
    }

    private static String buildParams(String tagId, String tagName) {
        // For tag id 12 and name dance this gives tag_id=12&tag_name=dance&tag_type=rich. Values
        // are not URL-encoded, and a null argument is written as the text null.
        return StringUtils.emptyIfNull(String.format("tag_id=%s&tag_name=%s&tag_type=rich", new Object[]{tagId, tagName}));
    }
}
