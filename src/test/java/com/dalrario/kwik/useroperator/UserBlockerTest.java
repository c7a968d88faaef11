package com.dalrario.kwik.useroperator;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.profile.ProfileModuleBridgeImpl;
import com.dalrario.kwik.profile.guest.GuestProfileActivity;
import com.dalrario.kwik.profile.guest.GuestProfileFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Blocking and unblocking a user from the user's profile, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserBlockerTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private static boolean blockedOnServer(String userId) {
    return ApiClient.getService().fetchUserProfile(userId, "").blockingFirst().body().userProfile.blocked;
  }

  /** Opens Ravi's profile and waits for the profile, which shows the Block control. */
  private static GuestProfileActivity openRavi() throws InterruptedException {
    GuestProfileActivity activity = Robolectric.buildActivity(GuestProfileActivity.class,
        new ProfileModuleBridgeImpl().buildProfileIntent(new QUser("1002", "Ravi", "M", null, null)))
        .setup().get();
    waitFor(() -> activity.findViewById(R.id.block_button).getVisibility() == View.VISIBLE);
    return activity;
  }

  @Test
  public void aProfilesBlockBlocksTheUserOnTheServerUntilItsUnblock() throws Exception {
    GuestProfileActivity ravi = openRavi();
    TextView block = ravi.findViewById(R.id.block_button);
    assertEquals("Block", block.getText().toString());

    block.performClick();
    waitFor(() -> "Ravi is blocked".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(blockedOnServer("1002"));
    waitFor(() -> "Unblock".equals(block.getText().toString()));
    // Blocking ends the follow.
    assertEquals(2, ((GuestProfileFragment) ravi.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container)).getUser().getFollowStatus());

    // The profile says so when it is opened again.
    TextView unblock = openRavi().findViewById(R.id.block_button);
    assertEquals("Unblock", unblock.getText().toString());
    unblock.performClick();
    waitFor(() -> "Ravi is unblocked".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(blockedOnServer("1002"));
    waitFor(() -> "Block".equals(unblock.getText().toString()));
  }
}
