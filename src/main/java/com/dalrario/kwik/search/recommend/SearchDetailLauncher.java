/*
 * Opens the feed detail screen for a tapped feed from the search recommend panel and keeps the
 * surrounding feeds around it. The music and hash tag entry points each get a page list from the
 * tag page list bridge. Both then go through openDetail, which fills that list and starts the
 * detail activity.
 */
package com.dalrario.kwik.search.recommend;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagPageListModuleBridge;
import com.dalrario.networking.page.PageList;

import java.util.List;

public final class SearchDetailLauncher {

  public static void openDetailForMusic(Activity activity, Feed feed,
                                                 List<Feed> feeds, Music music) {
    PageList pageList = getMusicPageList(music, feeds);
    openDetail(activity, feed, feeds, pageList);
  }

  public static void openDetailForHashTag(Activity activity, Feed feed,
                                                   List<Feed> feeds, String tag, String pcursor) {
    PageList pageList = getHashTagPageList(tag, pcursor, feeds);
    openDetail(activity, feed, feeds, pageList);
  }

  public static void openDetail(Activity activity, Feed feed,
                                 List<Feed> feeds, PageList pageList) {
    // List.indexOf gives -1 when feed is not in feeds, and that value is passed on unchanged as
    // the start position.
    int position = feeds.indexOf(feed);
    // Every feed is appended in its order, so position points at the tapped feed within the same
    // sequence the detail screen receives.
    for (final Feed f : feeds) {
      pageList.add(f);
    }
    DetailArgHolder args =
        new DetailArgHolder.Builder(2).setSlidable(false).setPageList(pageList).setPosition(position)
            .build();
    // The activity must be a BaseActivity or the cast below throws; the intent starts with request
    // code 0 and no result callback.
    Intent intent =
        ModuleManager.get(DetailModuleBridge.class).buildDetailIntent(args);
    ((BaseActivity) activity).startActivityForCallback(intent, 0, (ActivityCallback) null);
  }

  private static PageList getMusicPageList(
      Music music, List<Feed> feeds) {
    return ModuleManager.get(TagPageListModuleBridge.class)
        .getMusicPageList(music, feeds);
  }

  private static PageList getHashTagPageList(
      String tag, String pcursor, List<Feed> items) {
    return ModuleManager.get(TagPageListModuleBridge.class)
        .getHashTagPageList(tag, pcursor, items);
  }

}
