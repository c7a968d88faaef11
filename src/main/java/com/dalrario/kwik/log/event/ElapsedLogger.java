package com.dalrario.kwik.log.event;

import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.Feed;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

/** Timed actions of the client log: what the user did to which feed, and how long it took (ms). */
public final class ElapsedLogger {
  private ElapsedLogger() {
  }

  public static void logLike(Feed feed, long elapsedMillis) {
    log("LIKE_PHOTO", feed, elapsedMillis);
  }

  public static void logComment(Feed feed, long elapsedMillis) {
    log("COMMENT_PHOTO", feed, elapsedMillis);
  }

  /** Sends what is held back: nothing, since each entry is written as it is made. */
  public static void flush() {
  }

  private static void log(String action, Feed feed, long elapsedMillis) {
    Kanas.get().addEvent(EventBuilder.newBuilder().action(action)
        .params("{\"photo_id\":\"" + FeedHelper.getPhotoId(feed) + "\",\"elapsed\":" + elapsedMillis + "}")
        .build());
  }

  /** The user tapped post: the publish starts being timed from now. */
  public static void onPublish() {
    Kanas.get().addEvent(EventBuilder.newBuilder().action("PUBLISH")
        .params("{\"time\":" + System.currentTimeMillis() + "}").build());
  }
}
