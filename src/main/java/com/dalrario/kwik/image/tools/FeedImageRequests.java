/*
 * Turns CDN URL lists plus a fallback URL into Fresco image requests for feed photo thumbnails and
 * user avatars. The public builders work out a cache key, and for feeds a target size from
 * PhotoImageSize, then all go through buildRequests. buildRequests makes one CachedImageRequest
 * per usable URL, mirrors first and the fallback last, and passes each the same key string.
 * parseUri may swap a remote URI for a local file named in its fragment. getCachedFeedRequest
 * reuses buildFeedRequests to probe Fresco's bitmap memory cache without loading anything.
 */
package com.dalrario.kwik.image.tools;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.CachedImageRequest;
import com.dalrario.kwik.image.ImageConfig;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.dalrario.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FeedImageRequests {
  /**
   * Makes plain requests with no resize and no custom cache key; a null array yields an empty
   * array, and null requests are left out.
   */
  public static ImageRequest[] fromCdnUrls(final CDNUrl[] cdnUrls) {
    if (cdnUrls == null) {
      return new ImageRequest[0];
    }

    final List<ImageRequest> requests = new ArrayList<ImageRequest>();
    for (final CDNUrl cdnUrl : cdnUrls) {
      final ImageRequest request = ImageRequest.fromUri(parseUri(cdnUrl.url));
      if (request != null) {
        requests.add(request);
      }
    }
    return requests.toArray(new ImageRequest[requests.size()]);
  }

  /**
   * Checks sizes in enum order, LARGE first, and within each size the mirrors before the fallback,
   * returning the first request already decoded in memory, or null. The size matters because
   * ImageCacheKeyFactory puts the resize options into the bitmap key.
   */
  public static ImageRequest getCachedFeedRequest(final Feed feed) {
    for (final PhotoImageSize size : PhotoImageSize.values()) {
      for (ImageRequest feedRequest : buildFeedRequests(feed, size, /*listener*/null)) {
        if (Fresco.getImagePipeline().isInBitmapMemoryCache(feedRequest)) {
          return feedRequest;
        }
      }
    }
    return null;
  }

  public static ImageRequest[] buildFeedRequests(final Feed feed, final PhotoImageSize size, final RequestListener listener) {
    // Every size of one photo gets this key, so all sizes share one encoded cache entry and differ
    // only in bitmap entries through their resize options.
    final String feedImageId = "photo_thumb_" + feed.photo.photoId;
    final int targetWidth = size.getTargetWidth(feed);
    final int targetHeight = size.getTargetHeight(feed);
    // A final size of 0 keeps each CDN URL as it is instead of filling its pattern; null priority
    // and cache choice keep the builder defaults.
    return buildRequests(
        ImageConfig.get().getThumbnailUrls(feed),
        ImageConfig.get().getThumbnailUrl(feed),
        feedImageId,
        /*priority*/null,
        /*cacheChoice*/null,
        0,
        targetWidth,
        targetHeight,
        /*postProcessor*/null,
        listener);
  }

  public static ImageRequest[] fromQUser(QUser user, int thumbSize) {
    // QUser has no small-cache flag, so every avatar goes to the default disk cache.
    ImageRequest.CacheChoice cacheChoice = ImageRequest.CacheChoice.DEFAULT;
    return fromUrlsWithSize(user.getAvatars(), user.getAvatar(), thumbSize, cacheChoice);
  }

  public static ImageRequest[] fromUser(User user, int thumbSize) {
    // A null head list leaves only the URL from ImageConfig, which still yields a request if it is
    // non-empty.
    CDNUrl[] thumbUrls = user.head != null ? user.head.toArray(new CDNUrl[user.head.size()]) : null;
    return fromUrlsWithSize(thumbUrls, ImageConfig.get().getHeadUrl(user), thumbSize, ImageRequest.CacheChoice.DEFAULT);
  }

  public static ImageRequest[] fromUrlsWithSize(CDNUrl[] urls, String defaultUrl, int size, ImageRequest.CacheChoice choice) {
    // For example, a first mirror URL a/x.jpg with size 120 gives the key a/x.jpg_120.
    String key = cacheKeyFor(urls, defaultUrl, size);
    return buildRequests(urls, defaultUrl, key, null, choice, size, size, size, null, null);
  }

  private static ImageRequest[] buildRequests(final CDNUrl[] urls, final String url,
      final String key, final Priority priority, final ImageRequest.CacheChoice cacheChoice,
      final int finalSizePixels,
      final int width, final int height, Postprocessor postProcessor, RequestListener listener) {
    // The extra last slot holds the fallback, so it is tried after every mirror; with no mirrors
    // only the fallback remains.
    String[] imageUris = new String[(urls == null ? 1 : urls.length + 1)];
    imageUris[imageUris.length - 1] = url;
    // Determining what image url for load to reach the size.
    for (int i = 0; urls != null && i < urls.length; i++) {
      imageUris[i] = finalSizePixels > 0 ? resolveUrl(urls[i], finalSizePixels) : urls[i].url;
    }

    List<ImageRequest> requests = new ArrayList<ImageRequest>();
    for (final String imageUri : imageUris) {
      if (TextUtils.isEmpty(imageUri)) {
        continue;
      }

      Uri uri = parseUri(imageUri);
      if (uri != null) {
        final ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (priority != null) {
          builder.setRequestPriority(priority);
        }
        if (cacheChoice != null) {
          builder.setCacheChoice(cacheChoice);
        }
        // A resize is set only when both sides are positive; otherwise Fresco decodes at full
        // size.
        if (width > 0 && height > 0) {
          builder.setResizeOptions(new ResizeOptions(width, height));
        }
        builder.setPostprocessor(postProcessor);
        builder.setRequestListener(listener);
        requests.add(new CachedImageRequest(builder, key));
      }
    }
    return requests.toArray(new ImageRequest[requests.size()]);
  }

  private static String resolveUrl(CDNUrl url, int sizePixels) {
    if (sizePixels > 0 && !TextUtils.isEmpty(url.urlPattern)) {
      // {w} and {h} both get the same number, so the pattern img_{w}x{h}.jpg with 200 becomes
      // img_200x200.jpg; without a pattern the plain URL is used.
      return url.urlPattern.replaceAll("\\{[h,w]\\}", String.valueOf(sizePixels));
    }
    return url.url;
  }

  /**
   * The first mirror's URL wins, then the fallback; with neither, an empty string comes back
   * without the size suffix.
   */
  public static String cacheKeyFor(CDNUrl[] urls, String url, int sizePixels) {
    // Cache key is simply base on source url and size.
    String key = null;
    if (!CollectionUtils.isEmpty(urls)) {
      key = urls[0].url;
    }

    if (TextUtils.isEmpty(key)) {
      key = url;
    }

    if (TextUtils.isEmpty(key)) {
      return "";
    } else {
      return key + "_" + sizePixels;
    }
  }

  /**
   * The fragment is read as a local file path: if that file has content, its file URI replaces the
   * remote one, and a missing or empty file keeps the remote URI. Parse errors print a trace and
   * return null, which callers skip.
   */
  private static Uri parseUri(String url) {
    try {
      Uri uri = Uri.parse(url);

      // Firstly try to parse special absolute path scheme.
      String fileAbsolutePath = uri.getFragment();
      if (!TextUtils.isEmpty(fileAbsolutePath)) {
        // If local resource exist, load them from local,
        // otherwise try download from url later.
        File file = new File(fileAbsolutePath);
        if (file.length() > 0) {
          uri = Uri.fromFile(file);
        }
      }

      return uri;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
