package com.dalrario.kwik.homepage.feed.filter.rule;

import com.dalrario.kwik.model.Feed;

/** One reason for a feed list to drop a feed. */
public interface FeedRule {
  boolean matches(Feed feed);
}
