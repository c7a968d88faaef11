package com.dalrario.kwik.feedoperator.download;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.R;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.homepage.feed.FeedPageList;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo detail's download of a feed's own media (OperatorFactory, then OperatorStore), for a
 * video feed of the backend stand-in, which serves a fixed file per video feed.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorStoreTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private static Feed firstVideoFeed() throws InterruptedException {
    FeedPageList feeds = new FeedPageList(1, 0);
    feeds.load();
    waitFor(() -> !feeds.isEmpty());
    for (Feed feed : feeds.getItems()) {
      if (FeedHelper.isVideo(feed)) {
        return feed;
      }
    }
    throw new AssertionError("the stand-in serves no video feed");
  }

  @Test
  public void aVideoFeedsFileLandsInTheDownloadFolder() throws Exception {
    Feed feed = firstVideoFeed();
    OperatorStore.getInstance().record(feed, OperatorFactory.create(feed));

    File file = new File(AppStorage.getDownloadDir(), feed.photo.photoId + "_3.mp4");
    waitFor(file::exists);
    assertArrayEquals(backend.server.video(feed.photo.photoId), Files.readAllBytes(file.toPath()));
  }

  @Test
  public void aFileTheServerDoesntHaveIsReportedAndLeavesNoFile() throws Exception {
    Feed feed = firstVideoFeed();
    CDNUrl served = feed.photo.multipleRate.low.urls.get(0);
    served.url = served.url.replace(feed.photo.photoId, "9999");
    feed.photo.photoId = "9999";
    OperatorStore.getInstance().record(feed, OperatorFactory.create(feed));

    String failure = RuntimeEnvironment.getApplication().getString(R.string.download_failure);
    waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
    String[] left = AppStorage.getDownloadDir().list();
    assertFalse(left != null && left.length > 0);
  }
}
