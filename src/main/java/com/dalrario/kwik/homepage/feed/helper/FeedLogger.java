/*
 * Static helpers that build and send show and click log events for home tabs, single feeds, search
 * results and the language picker. Each helper chains setters on a LogEvents builder and ends with
 * log(). The language events share buildLogPackage, which copies the current tag package from
 * EventLogger and sets its own index and name.
 */
package com.dalrario.kwik.homepage.feed.helper;

import com.dalrario.kwik.homepage.feed.tabs.TabItem;
import com.dalrario.kwik.homepage.feed.tabs.TabScrollHelper;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.log.event.builder.LogEvents;
import com.dalrario.util.StringUtils;
import com.kuaishou.log.client.content.proto.nano.LogContent;

import java.util.List;
import java.util.Locale;

public final class FeedLogger {

  /**
   * Reads range.index as the first index and range.offset as the last: index 2 with offset 4 logs
   * tabs 2, 3 and 4. Each is logged with position 0 and its icon id as the page, and a null title
   * is logged as empty.
   */
  public static void logFeedShows(List<TabItem> tabItems, TabScrollHelper.VisiblePosition range) {
    // The range is inclusive at both ends.
    for (int i = range.index; i < range.offset + 1; i++) {
      TabItem item = tabItems.get(i);
      FeedLogger.logFeedItem(StringUtils.emptyIfNull(item.title), 0, item.iconId);
    }
  }

  public static void logFeedItem(String title, int indexPos, int itemId) {
    LogEvents.show().setPage(itemId).setAction(1612).setName(title).setValue(indexPos).log();
  }

  public static void logSingleFeedClick(final int feedId, final int position, final String page) {
    LogEvents.click().setType(5).setPage(position)
        .setUrl(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", feedId)).setName(page)
        .setName("home_tab_drag").log();
  }

  public static void logSingleFeedAction(final int feedId, final int position, final String page, final int optType) {
    LogEvents.click().setType(optType).setPage(position).setAction(803)
        .setUrl(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", feedId)).setName(page)
        .setValue(feedId).log();
  }

  public static void logSearchFeedClick(int feedId, int position, String page) {
    LogEvents.click().setPage(position).setName("home_search").setAction(892)
        .setUrl(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", feedId)).setValue(feedId).log();
  }

  public static void logLanguageClick(int pos, String content) {
    LogEvents.click().setContent(buildLogPackage(pos, content)).setName("home_select_language_click").log();
  }

  public static void logLanguageSelect(int pos, String content, String part,
      boolean enable, boolean isCard) {
    // A null part gives the close event name. Otherwise the part is appended to the name. Enable
    // maps to value 1 or 2, and isCard maps to status 1 or 2.
    LogEvents.click().setContent(buildLogPackage(pos, content))
        .setName(part == null ? "home_select_language_close" : "home_select_language_" + part)
        .setValue(enable ? 1 : 2).setAction(1229).setStatus(isCard ? 1 : 2).log();
  }

  // Builds a tag package for the given position, copying the rest from the current one.
  private static LogContent.TagPackage buildLogPackage(final int pos, final String content) {
    final LogContent.TagPackage tag = EventLogger.getInstance().getCurrentTagPackage();
    final LogContent.TagPackage tagPackage = new LogContent.TagPackage();
    tagPackage.index = pos;
    tagPackage.name = content;
    // With no current tag package, only index and name are set on the new one.
    if (tag != null) {
      tagPackage.id = tag.id;
      tagPackage.source = tag.source;
      tagPackage.category = tag.category;
      tagPackage.params = tag.params;
      tagPackage.extra = tag.extra;
      tagPackage.type = tag.type;
    }
    return tagPackage;
  }

  public static void logLanguageShow(int pos, String content, boolean isCard) {
    LogEvents.show().setContent(buildLogPackage(pos, content)).setName("home_select_language_show")
        .setStatus(isCard ? 1 : 2)
        .log();
  }

  /**
   * The three stage events differ only in type 1, 2 or 3, all on page 173.
   */
  public static void logTabStage1() {
    LogEvents.show().setPage(173).setType(1).log();
  }

  public static void logTabStage2() {
    LogEvents.show().setPage(173).setType(2).log();
  }

  public static void logTabStage3() {
    LogEvents.show().setPage(173).setType(3).log();
  }

}
