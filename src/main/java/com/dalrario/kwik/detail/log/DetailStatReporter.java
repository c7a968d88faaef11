package com.dalrario.kwik.detail.log;

import android.util.Log;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.feed.util.FeedHelper;

/** Logs the downloads started from a photo's detail page. */
public final class DetailStatReporter {
  private static final String TAG = "DetailStat";

  private DetailStatReporter() {
  }

  public static void reportGifDownload(DetailFeed feed) {
    Log.i(TAG, "gif download " + FeedHelper.getPhotoId(feed.getFeed()));
  }

  public static void reportVideoDownload(DetailFeed feed) {
    Log.i(TAG, "video download " + FeedHelper.getPhotoId(feed.getFeed()));
  }
}
