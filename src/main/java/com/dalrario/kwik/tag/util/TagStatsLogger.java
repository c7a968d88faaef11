package com.dalrario.kwik.tag.util;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;

/** The click logs of the tag pages. */
public final class TagStatsLogger {
  private TagStatsLogger() {
  }

  /** A feed of a tag's grid opened; fromSearch: the grid shows creators (the hot tab). */
  public static void logFeedClick(boolean fromSearch) {
    ClickLogBuilder.click().name("tag_feed_click").setParams("hot=" + fromSearch).log();
  }

  /** The first (hot) tab or another one selected. */
  public static void logTabSelect(boolean hot) {
    ClickLogBuilder.click().name(hot ? "tag_tab_hot" : "tag_tab_new").log();
  }

  /** The music's play button: pause true when it paused the music. */
  public static void logPlayClick(boolean pause) {
    ClickLogBuilder.click().name(pause ? "tag_music_pause" : "tag_music_play").log();
  }

  public static void logProfileClick() {
    ClickLogBuilder.click().name("tag_author_profile").log();
  }

  public static void logShootClick() {
    ClickLogBuilder.click().name("tag_shoot").log();
  }
}
