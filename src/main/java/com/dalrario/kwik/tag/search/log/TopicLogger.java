/*
 * Builds click and action log records for the tag search screens and hands each one to the shared
 * EventLogger instance. Every record carries the same fixed page id. The five no-argument methods
 * differ only in the action name and type they pass to logEvent. logTopicClick also attaches a
 * content package that describes which topic was picked, at what rank and for what query.
 */
package com.dalrario.kwik.tag.search.log;

import com.dalrario.kwik.log.EventLogger;
import com.kuaishou.client.log.content.data.proto.model.ContentPackage;
import com.kuaishou.client.log.content.data.proto.model.TopicPackage;
import com.kuaishou.client.log.event.data.proto.model.ActionPackage;
import com.kuaishou.client.log.event.data.proto.model.ElementPackage;
import com.kuaishou.client.log.event.data.proto.model.PagePackage;

public final class TopicLogger {
    public static void logCreateTopic() {
        logEvent("create_topic", 1381);
    }

    public static void logCreateTopicConfirm() {
        logEvent("create_topic_confirm", 1381);
    }

    public static void logTopicName() {
        logEvent("topic_name", 1223);
    }

    public static void logTopicContent() {
        logEvent("topic_content", 1223);
    }

    public static void logTopicNameUpdate() {
        logEvent("topic_name_update", 1223);
    }

    /**
     * Sends a record with only the page and action packages set and no content package;
     * eventCategory becomes the action name and eventType its type.
     */
    public static void logEvent(String eventCategory, int eventType) {
        PagePackage page = new PagePackage();
        page.pageId = 158;

        ActionPackage action = new ActionPackage();
        action.type = eventType;
        action.name = eventCategory;

        ElementPackage elementPackage = new ElementPackage();
        elementPackage.pagePackage = page;
        elementPackage.actionPackage = action;
        EventLogger.getInstance().log(elementPackage);
    }

    /**
     * position is logged as given, and the callers in this package pass a 1-based rank. keyword
     * may be empty. category is fixed at 3 for every click, while type comes from the caller.
     */
    public static void logTopicClick(String topicId, int position, String keyword, String topicName, int type) {
        PagePackage page = new PagePackage();
        page.pageId = 158;

        ActionPackage action = new ActionPackage();
        action.type = 841;
        action.name = "topic_click";

        TopicPackage topicClick = new TopicPackage();
        topicClick.category = 3;
        topicClick.id = topicId;
        topicClick.index = position;
        topicClick.keyword = keyword;
        topicClick.name = topicName;
        topicClick.type = type;

        ContentPackage contentPackage = new ContentPackage();
        contentPackage.topicPackage = topicClick;

        ElementPackage elementPackage = new ElementPackage();
        elementPackage.pagePackage = page;
        elementPackage.actionPackage = action;
        elementPackage.contentPackage = contentPackage;
        EventLogger.getInstance().log(elementPackage);
    }
}
