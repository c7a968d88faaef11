package com.dalrario.kwik.feedoperator.download;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.R;
import com.dalrario.kwik.download.AbstractDownloadListener;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.profile.cache.PhotoDownloadManager;
import com.dalrario.kwik.util.ToastUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the files of feeds: a video through PhotoDownloadManager (with its watermark, listed in
 * My downloads at the rate's quality); an image or GIF into AppStorage's download folder, named by
 * photo id and item type ("5003_1.jpg"), keeping the names of those on their way so that one file
 * isn't fetched twice at once.
 */
public final class OperatorStore {
  private static final OperatorStore INSTANCE = new OperatorStore();

  /** The quality of a video item's type (3 to 5). */
  private static final String[] QUALITIES = {"low", "middle", "high"};

  private final Set<String> running = new HashSet<>();

  private OperatorStore() {
  }

  public static OperatorStore getInstance() {
    return INSTANCE;
  }

  /** Starts the download of the item's URL; a failed image or GIF is told to the user. */
  public void record(Feed feed, OperatorItem item) {
    if (item.type >= 3) {
      PhotoDownloadManager.obtainVideo(FeedHelper.getPhotoId(feed), feed.user, QUALITIES[item.type - 3],
          FeedHelper.getPhotoUrl(feed), Collections.singletonList(item.data.url), false)
          .subscribe(video -> { }, new ErrorConsumer());
      return;
    }
    String fileName = FeedHelper.getPhotoId(feed) + "_" + item.type + (item.type == 1 ? ".jpg" : ".gif");
    if (!running.add(fileName)) {
      return;
    }
    DownloadTask.Builder builder = new DownloadTask.Builder(item.data.url)
        .setDirectory(AppStorage.getDownloadDir().getAbsolutePath())
        .setFileName(fileName);
    DownloadManager.getInstance().start(builder, new AbstractDownloadListener() {
      @Override
      public void onCompleted(DownloadTask task) {
        running.remove(fileName);
      }

      @Override
      public void onError(DownloadTask task, Throwable e) {
        running.remove(fileName);
        ToastUtil.error(R.string.download_failure);
      }
    });
  }
}
