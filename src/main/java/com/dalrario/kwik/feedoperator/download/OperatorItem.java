package com.dalrario.kwik.feedoperator.download;

import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.User;

import java.util.Collections;

/** One file of a feed to download: its kind (1 image, 2 GIF, 3 to 5 video) and its URL. */
public class OperatorItem {
  public final int type;
  /** data.url is the URL to fetch: the rate's first URL, or the photo's URL when there is no rate. */
  public final CDNUrl data;

  public OperatorItem(int type, User user, RateUrlItem rate, String photoId, String photoUrl) {
    this.type = type;
    this.data = rate == null ? new CDNUrl(photoUrl) : FeedHelper.getFirstUrl(Collections.singletonList(rate));
  }
}
