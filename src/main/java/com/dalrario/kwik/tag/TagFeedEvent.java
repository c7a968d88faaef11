/*
 * Immutable pair of a shown feed and its adapter position, queued for show logging.
 */
package com.dalrario.kwik.tag;

import com.dalrario.kwik.model.Feed;

public class TagFeedEvent {
  public final Feed feed;
  public final int position;

  public TagFeedEvent(Feed feed, int position) {
    this.feed = feed;
    this.position = position;
  }
}
