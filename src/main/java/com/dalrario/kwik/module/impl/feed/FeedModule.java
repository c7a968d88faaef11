package com.dalrario.kwik.module.impl.feed;

import android.view.ViewGroup;

import com.dalrario.kwik.model.Feed;

/**
 * What a feed list offers the presenters of its cards: where the list is shown (its source page)
 * and a player to attach to a card.
 *
 * @param <T> the list's item type
 */
public interface FeedModule<T> {
  /** Plays the feed shown in the container, which sits at top pixels below the status bar. */
  void attachPlayer(Feed feed, ViewGroup container, int top);

  /** The page the list is shown on, e.g. the feed type of a home tab. */
  int getSource();
}
