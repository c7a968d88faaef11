package com.dalrario.kwik.publish.upload;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.edit.EditorMedia;
import com.dalrario.kwik.homepage.feed.api.FeedApis;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.strategy.ChunkedUploadStrategy;
import com.dalrario.util.NetworkChangeEvents;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** How an upload is sent (the strategy its media picks), retried and cancelled, and resumed on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {
  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final UploadManager manager = new UploadManager();
  private File video;

  @Before
  public void setUp() throws Exception {
    // Me isn't safe across threads: uploads a test before left running may read it as it is
    // written, so it is written until it reads back signed in.
    do {
      Me.getInstance().setServiceToken("token-1001").setUserId("1001").commit();
    } while (!Me.getInstance().isLoggedIn() || !"1001".equals(Me.getInstance().getUserId()));
    video = EditorMedia.video(folder.newFolder("media"), "clip.mp4", 720, 1280, 3.0);
  }

  private static long ids = 1;

  private UploadTask task(int mediaType, String filePath, String coverPath) {
    UploadParams config = new UploadParams();
    config.mediaType = mediaType;
    config.filePath = filePath;
    config.coverFilePath = coverPath;
    config.caption = "upload " + ids;
    long id = ids++;
    return new UploadTask(id, "upload_" + id, config);
  }

  /** Uploads the task and returns the path of the request that published it. */
  private String upload(UploadTask task) throws Exception {
    manager.start(task);
    waitFor(() -> task.state == 103);
    return task.response.raw().request().url().encodedPath();
  }

  @Test
  public void theStrategyFollowsTheMediaTypeAndTheCover() throws Exception {
    File photo = EditorMedia.photo(folder.getRoot(), "photo.png", 40, 30);
    File cover = EditorMedia.photo(folder.getRoot(), "cover.png", 40, 30);
    // 3: the file whole, with its cover; 1: pictures, under a token.
    assertEquals("/rest/go/status/upload", upload(task(3, video.getPath(), cover.getPath())));
    assertEquals("/rest/go/upload/pic", upload(task(1, photo.getPath(), null)));
    // Others: the cover first when there is one, then the video.
    UploadTask withCover = task(2, video.getPath(), cover.getPath());
    assertEquals("/rest/go/upload/video", upload(withCover));
    assertTrue(withCover.statusMessage.startsWith("cover-"));
    UploadTask withoutCover = task(2, video.getPath(), null);
    assertEquals("/rest/go/upload/video", upload(withoutCover));
    assertNull(withoutCover.statusMessage);
  }

  @Test
  public void theChunkedFallbackSendsTheFileInParts() throws Exception {
    File big = new File(folder.getRoot(), "big.mp4");
    byte[] bytes = new byte[2500];
    new Random(7).nextBytes(bytes);
    try (FileOutputStream out = new FileOutputStream(big)) {
      out.write(bytes);
    }
    UploadTask task = task(2, big.getPath(), null);
    UploadResponse[] published = new UploadResponse[1];
    new ChunkedUploadStrategy(null).upload(task, null).subscribe(response -> published[0] = response.body());
    waitFor(() -> published[0] != null);
    String photoId = published[0].photoId;
    assertNotNull(photoId);
    // Three parts of the stand-in's 1024 bytes make the file again.
    assertEquals(bytes.length, backend.server.video(photoId).length);
    assertTrue(task.resumed);
  }

  @Test
  public void onlyAFailedUploadIsRetriedAndACancelledOneStops() throws Exception {
    File later = new File(folder.getRoot(), "later.mp4");
    UploadTask task = task(3, later.getPath(), new File(folder.getRoot(), "no-cover.jpg").getPath());
    task.config.retryCount = 0;
    assertFalse(manager.retry(task.taskId));
    manager.start(task);
    waitFor(() -> task.state == 104);
    assertTrue(video.renameTo(later));
    assertTrue(manager.retry(task.taskId));
    waitFor(() -> task.state == 103);
    assertFalse(manager.retry(task.taskId));

    UploadTask cancelled = task(2, later.getPath(), null);
    manager.start(cancelled);
    assertTrue(manager.cancel(cancelled.taskId));
    assertEquals(105, cancelled.state);
    assertFalse(manager.cancel(cancelled.taskId));
  }

  /**
   * The manager's store: it opens its preferences once a process, with the first Application
   * started in it, which need not be this test's.
   */
  private static SharedPreferences retryPreferences() {
    return ReflectionHelpers.getStaticField(
        ReflectionHelpers.loadClass(UploadTest.class.getClassLoader(), WifiRetryUploadManager.class.getName() + "$RetryStore"), "prefs");
  }

  /** A saved Wi-Fi retry of the video under id, added expireIn ms from now, failed retryTimes. */
  private String record(long id, long expireIn, int retryTimes) {
    return "{\"uploadRequest\":{\"filepath\":\"" + video.getPath() + "\",\"mediaType\":2,\"caption\":\"retry "
        + id + "\"},\"expireTime\":" + (System.currentTimeMillis() + expireIn) + ",\"retryTimes\":"
        + retryTimes + ",\"publishInfoId\":" + id + "}";
  }

  @Test
  public void onWifiAFailedUploadIsPublishedAgainUnlessExpiredOrFailedTooOften() throws Exception {
    long base = System.currentTimeMillis();
    long expired = base + 1;
    long failedOften = base + 2;
    long fresh = base + 3;
    retryPreferences().edit().putString("key_retry_upload_params", "[" + record(expired, -1, 0) + ","
        + record(failedOften, 60000, 4) + "," + record(fresh, 60000, 3) + "]").commit();
    // What the start's WifiRetryUploadInitModule does at the app's next start.
    WifiRetryUploadManager.getInstance().init();
    EventBus.getDefault().post(new NetworkChangeEvents.WifiConnected());

    waitFor(() -> !retryPreferences().getString("key_retry_upload_params", "").contains("retry " + fresh));
    assertNull(PublishManager.getInstance().findTask(expired));
    assertNull(PublishManager.getInstance().findTask(failedOften));
    String saved = retryPreferences().getString("key_retry_upload_params", "");
    assertFalse(saved.contains("retry " + expired));
    assertFalse(saved.contains("retry " + failedOften));
    assertEquals("retry " + fresh, FeedApis.getService().fetchTagFeeds(false, null, 1, 0)
        .blockingFirst().body().feeds.get(0).photo.title);
  }
}
