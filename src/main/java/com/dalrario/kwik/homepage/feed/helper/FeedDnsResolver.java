/*
 * Warms host resolution for the CDN URLs of up to the first eight feeds, at most once per process,
 * by passing each URL's host to ApiClient.resolveHost.
 */
package com.dalrario.kwik.homepage.feed.helper;

import android.util.Log;

import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.UrlUtils;

import java.util.List;

/**
 * Resolves the CDN hosts of the first feeds, only once per process.
 */
public final class FeedDnsResolver {

  /**
   * Set before the loop runs, so every later call returns at once, even when this first call
   * resolved no hosts.
   */
  private static boolean resolved = false;

  public static void resolveHosts(final List<Feed> feeds) {
    if (!resolved && NetworkUtils.isNetworkConnected() && feeds != null && feeds.size() != 0) {
      Log.d("FeedDnsResolver", "resolveHost:" + feeds.size());
      resolved = true;
      // Capped at eight feeds: with 20 feeds, only the hosts of indices 0 to 7 are resolved.
      for (int i = 0; i < feeds.size() && i < 8; ++i) {
        final List<RateUrlItem> rateUrlItems = FeedHelper.getFallbackRateItems(feeds.get(i));
        for (final RateUrlItem rateUrlItem : rateUrlItems) {
          for (final CDNUrl cdnUrl : rateUrlItem.urls) {
            final String host = UrlUtils.getHost(cdnUrl.url);
            ApiClient.resolveHost(host);
          }
        }
      }
    }
  }

}
