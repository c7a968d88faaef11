package com.dalrario.kwik.feedoperator.download;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.R;
import com.dalrario.kwik.download.AbstractDownloadListener;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ToastUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the files of feeds into AppStorage's download folder, named by photo id and item type
 * ("5001_3.mp4"), and keeps the names of those on their way so that one file isn't fetched twice
 * at once.
 */
public final class OperatorStore {
  private static final OperatorStore INSTANCE = new OperatorStore();

  private final Set<String> running = new HashSet<>();

  private OperatorStore() {
  }

  public static OperatorStore getInstance() {
    return INSTANCE;
  }

  /** Starts the download of the item's URL; a failure is told to the user. */
  public void record(Feed feed, OperatorItem item) {
    String fileName = FeedHelper.getPhotoId(feed) + "_" + item.type
        + (item.type == 1 ? ".jpg" : item.type == 2 ? ".gif" : ".mp4");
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
