package com.dalrario.kwik.homepage;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.homepage.feed.follow.FollowRecommendFeed;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Home's following tab against the backend stand-in, where the app's account (Asha, 1001) follows
 * no one at first.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowingFeedTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();
  private final List<Integer> loginTypes = new ArrayList<>();

  @Before
  public void setUp() {
    replaced.put(Map.of(LoginModuleBridge.class, TestBridges.loginsInto(loginTypes)));
    Me.getInstance().flush();
  }

  @After
  public void tearDown() {
    Me.getInstance().setServiceToken("").commit();
  }

  private static FollowRecommendFeed openFollowingTab() {
    Intent intent = new HomeModuleBridgeImpl().buildHomeIntent(RuntimeEnvironment.getApplication());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    HomeTabHostFragment host = (HomeTabHostFragment) home.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container);
    host.setSelectedTab(0);
    return (FollowRecommendFeed) host.getCurrentFragment();
  }

  private static ViewGroup recommendedUsers(FollowRecommendFeed feed) {
    View users = feed.getView().findViewById(R.id.pymk_users);
    return users != null && users.isShown() ? (ViewGroup) users : null;
  }

  @Test
  public void anEmptyFeedRecommendsUsersWhoseFeedsShowOnceFollowed() throws Exception {
    Me.getInstance().setServiceToken("token").setUserId("1001").commit();
    FollowRecommendFeed feed = openFollowingTab();
    waitFor(() -> recommendedUsers(feed) != null && recommendedUsers(feed).getChildCount() == 3);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      names.add(((TextView) recommendedUsers(feed).getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
    }
    assertEquals(Arrays.asList("Ravi", "Lucas", "Maria"), names);

    View follow = recommendedUsers(feed).getChildAt(1).findViewById(R.id.layout_follow);
    follow.performClick();
    waitFor(follow::isSelected);
    feed.refresh();

    waitFor(() -> feed.getAdapter().getItemCount() == 8);
    assertEquals("Street food", ((Feed) feed.getItems().get(0)).photo.title);
    assertTrue(recommendedUsers(feed) == null);
  }

  @Test
  public void aGuestIsAskedToLogIn() throws Exception {
    FollowRecommendFeed feed = openFollowingTab();
    waitFor(() -> feed.getView().findViewById(R.id.jump_tv) != null);
    TextView login = feed.getView().findViewById(R.id.jump_tv);
    assertEquals("Log in", login.getText().toString());

    login.performClick();

    assertEquals(Arrays.asList(6), loginTypes);
  }
}
