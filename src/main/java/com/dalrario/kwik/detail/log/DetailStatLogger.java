package com.dalrario.kwik.detail.log;

import android.util.Log;

import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.Feed;

/** Logs what happens in a photo's comment sheet. */
public final class DetailStatLogger {
  private static final String TAG = "DetailStat";

  private DetailStatLogger() {
  }

  /** How long the comment sheet stayed on screen (ms). */
  public static void logStayDuration(Feed feed, long durationMillis) {
    Log.i(TAG, "comment stay " + FeedHelper.getPhotoId(feed) + " " + durationMillis + "ms");
  }

  /** A comment event of the photo: 7 a comment was posted, 8 posting failed. */
  public static void logCommentEvent(Feed feed, int event) {
    Log.i(TAG, "comment event " + event + " " + FeedHelper.getPhotoId(feed));
  }
}
