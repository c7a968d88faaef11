package com.dalrario.kwik.feedoperator.download;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertFalse;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.R;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.homepage.feed.FeedPageList;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo detail's download of a feed's own media (OperatorFactory, then OperatorStore) when the
 * server fails it; a photo's image lands in the download folder (PhotoDetailTest), a video in My
 * downloads (MyDownloadsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorStoreTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private static Feed firstPhotoFeed() throws InterruptedException {
    FeedPageList feeds = new FeedPageList(1, 0);
    feeds.load();
    waitFor(() -> !feeds.isEmpty());
    for (Feed feed : feeds.getItems()) {
      if (!FeedHelper.isVideo(feed)) {
        return feed;
      }
    }
    throw new AssertionError("the stand-in serves no photo feed");
  }

  @Test
  public void anImageTheServerDoesntHaveIsReportedAndLeavesNoFile() throws Exception {
    Feed feed = firstPhotoFeed();
    CDNUrl served = feed.photo.thumbnail[0];
    served.url = served.url.replace("/img/", "/none/");
    OperatorStore.getInstance().record(feed, OperatorFactory.create(feed));

    String failure = RuntimeEnvironment.getApplication().getString(R.string.download_failure);
    waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
    String[] left = AppStorage.getDownloadDir().list();
    assertFalse(left != null && left.length > 0);
  }
}
