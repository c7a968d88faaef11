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
    Kanas.get().addEvent(EventBuilder.newBuilder().action("LIKE_PHOTO")
        .params("{\"photo_id\":\"" + FeedHelper.getPhotoId(feed) + "\",\"elapsed\":" + elapsedMillis + "}")
        .build());
  }

  /** The user tapped post: the publish starts being timed from now. */
  public static void onPublish() {
    Kanas.get().addEvent(EventBuilder.newBuilder().action("PUBLISH")
        .params("{\"time\":" + System.currentTimeMillis() + "}").build());
  }
}
