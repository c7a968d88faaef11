package com.dalrario.kwik.tag.util;

import android.os.SystemClock;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.tag.TagFeedEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The logs of what the tag pages load: the feeds shown and how long a music took to load. */
public final class TagLoadingHelper {
  private static final Map<String, Long> loadStarts = new HashMap<>();

  private TagLoadingHelper() {
  }

  /** The grid's feeds that came into view (TagFeedEvent), with their positions. */
  public static void logFeedShow(List<TagFeedEvent> events) {
    StringBuilder shown = new StringBuilder();
    for (TagFeedEvent event : events) {
      shown.append(shown.length() == 0 ? "" : ",").append(event.feed.photo.photoId).append('@').append(event.position);
    }
    ClickLogBuilder.show().name("tag_feed_show").setParams("feeds=" + shown).log();
  }

  /** The music starts loading (true) or is loaded (false): the latter logs the time it took. */
  public static synchronized void showLoading(boolean loading, Music music) {
    String key = music == null ? "" : music.id;
    if (loading) {
      loadStarts.put(key, SystemClock.elapsedRealtime());
      return;
    }
    Long start = loadStarts.remove(key);
    if (start != null) {
      ClickLogBuilder.task().name("tag_music_load").setParams(
          "music=" + key + "&cost=" + (SystemClock.elapsedRealtime() - start)).log();
    }
  }

  /** The shoot's music download starts. */
  public static void showLoading() {
    ClickLogBuilder.task().name("tag_music_download").log();
  }
}
