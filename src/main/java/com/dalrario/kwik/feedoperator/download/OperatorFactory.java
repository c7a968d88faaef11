package com.dalrario.kwik.feedoperator.download;

import android.text.TextUtils;

import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.RateUrlItem;

import java.util.List;

/** Builds the download item of a feed's own media. */
public final class OperatorFactory {
  private OperatorFactory() {
  }

  /**
   * A video gives its default rate (type 3, 4 or 5 by the rate's place among low, middle and
   * high), an image its photo URL (type 1). Null when the feed denies download, or has no URL.
   */
  public static OperatorItem create(Feed feed) {
    if (!FeedHelper.isDownloadable(feed)) {
      return null;
    }
    OperatorItem item = null;
    if (FeedHelper.isVideo(feed)) {
      List<RateUrlItem> rates = FeedHelper.getRateItemsOrFallback(feed, false);
      RateUrlItem rate = rates.get(0);
      int type = 3;
      for (int i = 0; i < rates.size(); i++) {
        if (rates.get(i).isDefault) {
          rate = rates.get(i);
          type = 3 + Math.min(i, 2);
          break;
        }
      }
      item = new OperatorItem(type, feed.user, rate,
          FeedHelper.getPhotoId(feed), FeedHelper.getPhotoUrl(feed));
    } else if (FeedHelper.isAtlas(feed)) {
      item = new OperatorItem(1, feed.user, null, FeedHelper.getPhotoId(feed), FeedHelper.getPhotoUrl(feed));
    }
    return item == null || TextUtils.isEmpty(item.data.url) ? null : item;
  }
}
