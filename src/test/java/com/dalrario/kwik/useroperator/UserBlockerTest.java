package com.dalrario.kwik.useroperator;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.useroperator.block.UserBlocker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Blocking and unblocking a user, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserBlockerTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private static boolean blockedOnServer(String userId) {
    return ApiClient.getService().fetchUserProfile(userId, "").blockingFirst().body().userProfile.blocked;
  }

  @Test
  public void aBlockedUserIsBlockedOnTheServerUntilUnblocked() throws Exception {
    BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    QUser ravi = new QUser("1002", "Ravi", "M", null, null).setFollowStatus(0);

    UserBlocker.block(ravi, activity);
    waitFor(() -> "Ravi is blocked".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(blockedOnServer("1002"));
    assertEquals(2, ravi.getFollowStatus());

    UserBlocker.unblock(ravi, activity);
    waitFor(() -> "Ravi is unblocked".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(blockedOnServer("1002"));
  }
}
