package com.dalrario.kwik.feed.player;

import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.mvps.BasePresenter;

/**
 * A presenter of a feed's player screen: it binds the feed with the player's state, then sets its
 * views' listeners (onBindListeners), which tell the screen's listener what the user did.
 */
public class FeedPlayerPresenter extends BasePresenter<FeedItem, PlayerState> {
  /** What the player screen hears from its presenters. */
  public interface Listener {
    void onProfileOpened();
  }

  @Override
  protected void onBind(FeedItem feedItem, PlayerState state) {
    super.onBind(feedItem, state);
    onBindListeners(feedItem, state);
  }

  protected void onBindListeners(FeedItem feedItem, PlayerState state) {
  }

  public Listener getListener() {
    return getCallerContext().listener;
  }
}
