package com.dalrario.kwik.search.tracking;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.SearchKeyword;
import com.dalrario.util.CollectionUtils;
import com.kuaishou.log.client.content.proto.packages.LogPackages.SearchResultPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The search pages' entries of the client log (page 210): clicks and shows, each named after what
 * was acted on, with its values as parameters.
 */
public final class SearchLogger {
  /** The page of the search screens in the client log. */
  static final int PAGE = 210;

  private SearchLogger() {
  }

  /** The results a list showed, at position (a list's name), for keyword on tab tabType. */
  public static void log(String position, String keyword, int tabType,
      SearchResultPackage[] results) {
    ClickLogBuilder.show().setPage(PAGE).name(position)
        .setParams(params().put("keyword", keyword).put("tab", tabType).put("results", results)
            .build().toString())
        .log();
  }

  /** A discovery card was tapped. */
  public static void logAction(String id, String actionUrl, int page, int type) {
    click("search_card", params().put("id", id).put("url", actionUrl).put("from_page", page)
        .put("type", type));
  }

  public static void logBannerClick(String bannerId, String actionUrl, int position, int type) {
    click("search_banner", params().put("id", bannerId).put("url", actionUrl)
        .put("index", position).put("type", type));
  }

  public static void logBannerShow(String bannerId, String actionUrl, int position) {
    show("search_banner", params().put("id", bannerId).put("url", actionUrl)
        .put("index", position));
  }

  /** A keyword of the list key was tapped, at position (from 1). */
  public static void logClickKeyword(String key, int position, String keyword) {
    click(key, params().put("keyword", keyword).put("index", position));
  }

  /** A photo of the list position was tapped. */
  public static void logEvent(String position, String photoId, String authorId) {
    click(position, params().put("photo_id", photoId).put("author_id", authorId));
  }

  /** A cover of the discovery page loaded, or failed to. */
  public static void logPhotoLoad(boolean success, Feed feed) {
    show("search_photo_load", params().put("photo_id", feed.photo.photoId)
        .put("success", success));
  }

  public static void logRefreshClick() {
    click("search_trending_refresh", params());
  }

  /** The keywords a list showed. */
  public static void logShow(String position, List<SearchKeyword> keywords) {
    show(position, params().put("keywords", keywordsOf(keywords)));
  }

  public static void logShowKeywords(String position, List<SearchKeyword> keywords) {
    logShow(position, keywords);
  }

  public static void logTabSelected(int position) {
    click("search_tab", params().put("index", position));
  }

  /** A tag (or music) group of the list was tapped, at position (from 1). */
  public static void logTagClick(String id, int position, String name) {
    click("search_tag", params().put("id", id).put("index", position).put("name", name));
  }

  private static List<String> keywordsOf(List<SearchKeyword> keywords) {
    List<String> words = new ArrayList<>();
    if (!CollectionUtils.isEmpty(keywords)) {
      for (SearchKeyword keyword : keywords) {
        words.add(keyword.keyword);
      }
    }
    return words;
  }

  private static LogBuilder params() {
    return LogBuilder.create().addDefaults();
  }

  private static void click(String name, LogBuilder params) {
    ClickLogBuilder.click().setPage(PAGE).name(name).setParams(params.build().toString()).log();
  }

  private static void show(String name, LogBuilder params) {
    ClickLogBuilder.show().setPage(PAGE).name(name).setParams(params.build().toString()).log();
  }
}
