package com.dalrario.kwik.homepage.feed.item.log;

import android.util.Log;

import com.dalrario.kwik.model.Feed;

/**
 * Click logs of the feed cards (share, author profile, follow, unfollow), written to the log.
 */
public final class FeedLogger {
  private static final String TAG = "FeedCard";

  private FeedLogger() {
  }

  public static void logShareClick(Feed feed, int source, Integer position) {
    log("share", feed, position, "source=" + source);
  }

  public static void logProfileClick(int position, Feed feed) {
    log("profile", feed, position, "");
  }

  public static void logFollow(int position, Feed feed) {
    log("follow", feed, position, "");
  }

  public static void logUnfollow(int position, Feed feed) {
    log("unfollow", feed, position, "");
  }

  private static void log(String action, Feed feed, Integer position, String extra) {
    Log.i(TAG, action + " photo=" + (feed.photo == null ? null : feed.photo.photoId)
        + " author=" + (feed.user == null ? null : feed.user.id) + " position=" + position + " " + extra);
  }
}
