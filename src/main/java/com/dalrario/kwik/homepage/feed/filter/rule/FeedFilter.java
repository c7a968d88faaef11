package com.dalrario.kwik.homepage.feed.filter.rule;

import com.dalrario.kwik.model.Feed;

/**
 * The rules FeedRemover drops feeds by: a feed without a photo has no card to show, and a feed
 * whose author the user has blocked is not shown.
 */
public final class FeedFilter {
  private static final FeedRule[] RULES = {
      feed -> feed.photo == null,
      feed -> feed.user != null && feed.user.blocked,
  };

  private FeedFilter() {
  }

  public static boolean shouldRemove(Feed feed) {
    for (FeedRule rule : RULES) {
      if (rule.matches(feed)) {
        return true;
      }
    }
    return false;
  }
}
