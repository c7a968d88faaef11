package com.dalrario.kwik.image;

import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;

/** Which of a model's image urls the image requests take. */
public final class ImageConfig {
  private static final ImageConfig INSTANCE = new ImageConfig();

  public static ImageConfig get() {
    return INSTANCE;
  }

  /** The cover's urls on each CDN, in fallback order (null for none). */
  public CDNUrl[] getThumbnailUrls(Feed feed) {
    return feed.photo == null ? null : feed.photo.thumbnail;
  }

  /** The cover's first url, or null. */
  public String getThumbnailUrl(Feed feed) {
    return first(getThumbnailUrls(feed));
  }

  /** The avatar's first url, or null. */
  public String getHeadUrl(User user) {
    return user.head == null ? null : first(user.head.toArray(new CDNUrl[0]));
  }

  private static String first(CDNUrl[] urls) {
    return urls == null || urls.length == 0 ? null : urls[0].url;
  }
}
