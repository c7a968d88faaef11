package com.dalrario.kwik.homepage.feed.item.event;

import com.dalrario.kwik.model.Feed;

/**
 * Posted when an action starts on a feed card; type 0 is a share.
 */
public class FeedActionEvent {
  public final Feed feed;
  public final int type;

  public FeedActionEvent(Feed feed, int type) {
    this.feed = feed;
    this.type = type;
  }
}
