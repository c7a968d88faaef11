package com.dalrario.kwik.homepage.feed.tracker.view;

import com.dalrario.kwik.model.Feed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The feeds a list has shown, each once, with the position it was first shown at.
 */
public class ViewTracker {
  private final Map<Feed, Integer> shown = new LinkedHashMap<>();

  /** Returns true the first time the feed is tracked. */
  public boolean track(Feed feed, int position) {
    if (shown.containsKey(feed)) {
      return false;
    }
    shown.put(feed, position);
    return true;
  }

  public List<Feed> getShownFeeds() {
    return new ArrayList<>(shown.keySet());
  }

  public void reset() {
    shown.clear();
  }
}
