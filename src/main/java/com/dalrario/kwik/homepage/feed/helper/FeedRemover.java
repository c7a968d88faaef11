/*
 * Removes in place each feed for which FeedFilter.shouldRemove returns true, through the iterator
 * so that removal during the walk is allowed.
 */
package com.dalrario.kwik.homepage.feed.helper;

import com.dalrario.kwik.homepage.feed.filter.rule.FeedFilter;
import com.dalrario.kwik.model.Feed;

import java.util.Collection;
import java.util.Iterator;

public final class FeedRemover {
  public static void removeMatching(final Collection<Feed> list) {
    Iterator<Feed> it = list.iterator();
    while (it.hasNext()) {
      if (FeedFilter.shouldRemove(it.next())) {
        it.remove();
      }
    }
  }
}
