/*
 * Records one feed-load timing event per instance. The constructor captures the page id, cache and
 * first-load flags and a start time from SystemClock.elapsedRealtime. reportLoadResult then logs
 * the elapsed time as a click-log event of type 51 under the caller's action. Any later report on
 * the same instance is dropped.
 */
package com.dalrario.kwik.homepage.feed.log;

import android.os.SystemClock;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.util.StringUtils;
import com.kuaishou.protocol.log.content.proto.packages.ContentPackages;
import com.kuaishou.protocol.log.event.proto.packages.generated.EventPackages;

public class FeedLoadLogger {
  private final boolean isFirst;
  private final long startTime;
  private final int pageId;
  private final boolean isFromCache;
  /**
   * Set on the first report; every later call returns early, so each loader logs exactly once.
   */
  private boolean reported;

  public FeedLoadLogger(final int pageId, boolean isFromCache, boolean isFirst, long startTime) {
    this.pageId = pageId;
    this.isFromCache = isFromCache;
    this.isFirst = isFirst;
    this.startTime = startTime;
  }

  /**
   * Both branches compute the same duration; only loadMore differs. Example: startTime 1000 and a
   * report at 1450 give a duration of 450 ms. A null llsid is logged as an empty string.
   */
  public void reportLoadResult(int action, boolean isLoadMore, String llsid) {
    // report only once
    if (reported) {
      return;
    }
    reported = true;
    EventPackages.FeedLoadPackage builder = new EventPackages.FeedLoadPackage();
    builder.llsid = StringUtils.emptyIfNull(llsid);
    builder.fromCache = this.isFromCache;
    builder.first = this.isFirst;
    if (isLoadMore) {
      builder.loadMore = true;
      builder.duration = SystemClock.elapsedRealtime() - startTime;
    } else {
      builder.loadMore = false;
      builder.duration = SystemClock.elapsedRealtime() - startTime;
    }
    EventPackages.ExtraEventPackage eventPackage = new EventPackages.ExtraEventPackage();
    eventPackage.feedLoadPackage = builder;

    ContentPackages.PageContentPackage contentPackage = new ContentPackages.PageContentPackage();
    contentPackage.type = 2;
    contentPackage.id = pageId;

    ClickLogBuilder.newBuilder().action(action).type(51)
            .contentPackage(contentPackage).eventPackage(eventPackage).log();
  }
}
