package com.dalrario.kwik.pymk;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.dalrario.backend.BackendServer;
import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.model.UserWorks;
import com.dalrario.kwik.model.response.UserPageResponse;
import com.dalrario.retrofit.function.ResponseMapper;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.client.log.pymk.PymkLog;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The PYMK log of a recommended-users list, sent to the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PymkLoggerTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();
  private final BackendServer server = backend.server;

  @Test
  public void theShownUsersOfARecommendationReachThePymkLog() throws Exception {
    UserPageResponse response = ApiClient.getService().fetchUsers(2, "1001")
        .map(new ResponseMapper<>()).blockingFirst();
    List<UserWorks> users = response.getItems();

    new PymkLogger(1, response.prsid, null).logShownItems(users, 10, false);

    long end = System.currentTimeMillis() + 10000;
    while (server.getLogs(BackendServer.PYMK_LOG).isEmpty() && System.currentTimeMillis() < end) {
      Thread.sleep(20);
    }
    List<String> logs = server.getLogs(BackendServer.PYMK_LOG);
    assertEquals(1, logs.size());
    PymkLog log = MessageNano.mergeFrom(new PymkLog(), Base64.decode(logs.get(0), Base64.NO_WRAP));
    assertEquals(4, log.action);
    assertEquals(response.prsid, log.requestInfo.requestId);
    assertEquals(users.size(), log.users.length);
    assertEquals(11, log.users[1].index);
    assertEquals(users.get(1).works.size(), log.users[1].photos.length);
    assertEquals(users.get(1).works.get(0).photo.photoId, log.users[1].photos[0].id);
  }
}
