package com.dalrario.kwik.feed.player;

import com.dalrario.kwik.media.impl.PhotoItem;

/** The player a feed player's presenters are bound with, and who hears what they do. */
public class PlayerState {
  public final PhotoItem player;
  public final FeedPlayerPresenter.Listener listener;

  public PlayerState(PhotoItem player, FeedPlayerPresenter.Listener listener) {
    this.player = player;
    this.listener = listener;
  }
}
