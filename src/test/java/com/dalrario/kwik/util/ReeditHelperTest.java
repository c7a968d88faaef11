package com.dalrario.kwik.util;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.homepage.feed.FeedPageList;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.player.ReeditLoader;
import com.dalrario.util.UrlUtils;
import com.kwai.cache.OfflineCacheVodTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Re-editing a published video feed of the backend stand-in: where its file comes from. */
@RunWith(RobolectricTestRunner.class)
public class ReeditHelperTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private BaseActivity activity;
  private Feed feed;

  @Before
  public void setUp() throws Exception {
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    replaced.put(Collections.singletonMap(EditModuleBridge.class, TestBridges.intentsOf(EditModuleBridge.class)));
    activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    FeedPageList feeds = new FeedPageList(1, 0);
    feeds.load();
    waitFor(() -> !feeds.isEmpty());
    for (Feed item : feeds.getItems()) {
      if (FeedHelper.isVideo(item) && feed == null) {
        feed = item;
      }
    }
  }

  /** The file the editor is opened on, once it is. */
  private String reedit(ReeditLoader loader) throws InterruptedException {
    List<Intent> intents = new ArrayList<>();
    ReeditHelper.openReedit(activity, feed, loader).subscribe(intents::add);
    waitFor(() -> !intents.isEmpty());
    VideoEditIntentParams params = (VideoEditIntentParams) TestBridges.CALLS.get("buildVideoEditIntent")[0];
    assertEquals("reedit", params.passThroughParams.editSource);
    assertEquals("video", params.passThroughParams.mediaType);
    assertEquals(feed.photo.photoId, params.reEditInfo.photoId);
    return ((VideoParams) params.sourceParams).videoPaths[0];
  }

  @Test
  public void withoutACopyOnTheDeviceTheVideoIsDownloadedOnceForTheEditor() throws Exception {
    String path = reedit(null);

    File copy = new File(AppStorage.getCacheDir(), "reedit_video_" + feed.photo.photoId + ".mp4");
    assertEquals(copy.getAbsolutePath(), path);
    assertArrayEquals(backend.server.video(feed.photo.photoId), Files.readAllBytes(copy.toPath()));
    backend.server.stop();
    assertEquals(path, reedit(null));
  }

  @Test
  public void theLocalCopyOfAFeedIsEditedItself() throws Exception {
    File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine.mp4");
    Files.write(local.toPath(), new byte[] {1, 2, 3});
    feed.photo.multipleRate.low.urls.get(0).url = Uri.fromFile(local).toString();

    assertEquals(local.getPath(), reedit(null));
  }

  @Test
  public void theRateThePlayerPlaysIsTakenFromItsCacheOnceCached() throws Exception {
    String rate = FeedHelper.getPrimaryCdnUrlForRate(feed, true).url;
    boolean[] loading = new boolean[1];
    ReeditLoader player = new ReeditLoader() {
      @Override
      public String getRatePath() {
        return rate + "?session=1";
      }

      @Override
      public boolean isLoading() {
        return loading[0];
      }

      @Override
      public void showLoading() {
        loading[0] = true;
      }

      @Override
      public void hideLoading() {
        loading[0] = false;
      }
    };
    File cached = OfflineCacheVodTask.cacheFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "ksprefetcher"),
        UrlUtils.getCacheKey(rate));
    cached.getParentFile().mkdirs();
    Files.write(cached.toPath(), new byte[] {9, 8, 7});
    backend.server.stop();

    String path = reedit(player);

    assertTrue(loading[0]);
    assertArrayEquals(new byte[] {9, 8, 7}, Files.readAllBytes(new File(path).toPath()));
    assertFalse(path.equals(cached.getPath()));
  }
}
