package com.dalrario.kwik.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.dalrario.backend.BackendServer;
import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.log.realtime.RealShowCoverParamsBuilder;
import com.dalrario.kwik.log.realtime.RealShowDao;
import com.dalrario.kwik.log.realtime.RealTimeReporting;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.network.ApiHostProvider;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.realtime.proto.gen.nano.FeedRealShow;
import com.kuaishou.realtime.proto.gen.nano.LlsidRealShows;
import com.kuaishou.realtime.proto.gen.nano.RealShowBatch;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Real-show logs as the feed lists report them (RealShowHelper.reportCover), queued in
 * RealShowLogger's greenDAO table and uploaded to the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RealShowLoggerTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();
  private final BackendServer server = backend.server;
  private final List<String> reported = new ArrayList<>();

  private static Feed feed(String photoId, String userId, String llsid) {
    return JsonHelper.GSON.fromJson("{\"photo\": {\"id\": \"" + photoId + "\"}, \"user\": {\"id\": \"" + userId
        + "\"}, \"pass_back\": {\"exp_tag\": \"t\", \"extraData\": \"" + llsid + "\"}}", Feed.class);
  }

  /** Lets the log thread's clock run on until condition holds. */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      Thread.sleep(20);
    }
    assertTrue(condition.getAsBoolean());
  }

  private List<RealShowBatch> uploaded() throws Exception {
    List<RealShowBatch> batches = new ArrayList<>();
    for (String log : server.getLogs(BackendServer.REAL_SHOW_LOG)) {
      batches.add(MessageNano.mergeFrom(new RealShowBatch(), Base64.decode(log, Base64.NO_WRAP)));
    }
    return batches;
  }

  @Test
  public void shownCoversAreQueuedThenUploadedOnceAndTheQueueEmpties() throws Exception {
    RealShowDao dao = RealTimeReporting.getInstance().getRealShowDao();
    RealShowHelper.reportCover(feed("5001", "1002", "77"), 0, new RealShowCoverParamsBuilder(), reported);
    RealShowHelper.reportCover(feed("5002", "1003", "77"), 1, new RealShowCoverParamsBuilder(), reported);
    RealShowHelper.reportCover(feed("5001", "1002", "77"), 0, new RealShowCoverParamsBuilder(), reported);

    waitFor(() -> !server.getLogs(BackendServer.REAL_SHOW_LOG).isEmpty() && dao.count() == 0);
    List<RealShowBatch> batches = uploaded();
    assertEquals(1, batches.size());
    LlsidRealShows group = batches.get(0).llsidRealShows[0];
    assertEquals(77, group.llsid);
    assertEquals(2, group.realShows.length);
    FeedRealShow second = group.realShows[1];
    assertEquals(5002, second.photoId);
    assertEquals(1003, second.userId);
    assertEquals(2, second.position);
    assertEquals("5002->t", second.feedKey);
    // the next uploads wait for the period the server's reply gives
    assertEquals(BackendServer.LOG_PERIOD_MS, RealShowLogger.getInstance().intervalMs);
  }

  @Test
  public void aFailedUploadKeepsTheQueueForTheNextOne() throws Exception {
    RealShowDao dao = RealTimeReporting.getInstance().getRealShowDao();
    server.stop();
    RealShowHelper.reportCover(feed("5003", "1004", "78"), 0, new RealShowCoverParamsBuilder(), reported);
    waitFor(() -> ShadowLog.getLogsForTag("PeriodReportLogger").size() > 0 && !RealShowLogger.getInstance().uploading);
    assertEquals(1, dao.count());

    server.start(0);
    System.setProperty(ApiHostProvider.API_HOST_PROPERTY, server.getHost());
    waitFor(() -> dao.count() == 0);
    assertEquals(5003, uploaded().get(0).llsidRealShows[0].realShows[0].photoId);
  }
}
