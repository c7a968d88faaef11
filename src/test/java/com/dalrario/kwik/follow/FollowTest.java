package com.dalrario.kwik.follow;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.follow.tag.TagListFragment;
import com.dalrario.kwik.follow.tag.follow.TagFollowController;
import com.dalrario.kwik.follow.tag.model.TagItem;
import com.dalrario.kwik.follow.user.FollowerListModel;
import com.dalrario.kwik.follow.user.FollowingListModel;
import com.dalrario.kwik.follow.widget.SearchActionBar;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Tag;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The follow screens as the follow bridge and the follow routes open them (the seed: Lucas 1003 and
 * Maria 1004 follow Asha 1001 and each other; Asha, the app's account, follows the tags music and
 * then dance), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();
  private final List<Integer> loginTypes = new ArrayList<>();

  @Before
  public void setUp() {
    replaced.put(Map.of(TagModuleBridge.class, TestBridges.intentsOf(TagModuleBridge.class),
        LoginModuleBridge.class, TestBridges.loginsInto(loginTypes)));
    Me.getInstance().flush();
  }

  @After
  public void tearDown() {
    Me.getInstance().setServiceToken("").commit();
  }

  private static void logIn() {
    Me.getInstance().setServiceToken("token").setUserId("1001").commit();
  }

  private static FragmentActivity open(String scheme, String userId) {
    Intent intent = new FollowModuleBridgeImpl().buildFollowIntent(scheme, userId);
    return Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
  }

  /** The list the screen shows once it has loaded count rows. */
  private static <T extends RecyclerFragment<?>> T list(FragmentActivity activity, Class<T> type, int count)
      throws InterruptedException {
    List<T> found = new ArrayList<>();
    waitFor(() -> {
      found.clear();
      collect(activity.getSupportFragmentManager().getFragments(), type, found);
      return !found.isEmpty() && found.get(0).getView() != null
          && found.get(0).getAdapter().getItemCount() == count;
    });
    return found.get(0);
  }

  private static <T> void collect(List<Fragment> fragments, Class<T> type, List<T> found) {
    for (Fragment fragment : fragments) {
      if (type.isInstance(fragment)) {
        found.add(type.cast(fragment));
      }
      if (fragment.isAdded()) {
        collect(fragment.getChildFragmentManager().getFragments(), type, found);
      }
    }
  }

  private static View row(RecyclerFragment<?> list, int position) throws InterruptedException {
    waitFor(() -> list.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
    return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
  }

  /** The names the list's rows show. */
  private static List<String> names(RecyclerFragment<?> list) throws InterruptedException {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      names.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
    }
    return names;
  }

  private static int fans(String userId) {
    return ApiClient.getService().fetchUserProfile(userId, "").blockingFirst().body()
        .userProfile.ownerCount.firstCount;
  }

  @Test
  public void aUsersFollowersListShowsWhoFollowsThemNewestFirst() throws Exception {
    FragmentActivity activity = open("kwik://followers/", "1001");

    FollowerListModel followers = list(activity, FollowerListModel.class, 2);
    assertEquals(Arrays.asList("Maria", "Lucas"), names(followers));
    SearchActionBar bar = activity.findViewById(R.id.title_root);
    assertEquals(View.VISIBLE, bar.getRightView().getVisibility());
  }

  @Test
  public void theFollowingsRouteOfAnotherUserListsWhomTheyFollow() throws Exception {
    logIn();
    // What kwik://following?uid=1003 starts (FollowUriHandler), until the URI router comes in.
    FragmentActivity activity = open("kwik://followings/", "1003");

    FollowingListModel followings = list(activity, FollowingListModel.class, 2);
    assertEquals(Arrays.asList("Maria", "Asha"), names(followings));
    assertEquals(View.GONE, row(followings, 1).findViewById(R.id.layout_follow).getVisibility());
  }

  @Test
  public void followingAUserFromAListCountsAsTheirFanAndListsThemInMyFollowings() throws Exception {
    logIn();
    FollowerListModel followers = list(open("kwik://followers/", "1001"), FollowerListModel.class, 2);
    View follow = row(followers, 1).findViewById(R.id.layout_follow);
    assertFalse(follow.isSelected());
    assertEquals(1, fans("1003"));

    follow.performClick();

    waitFor(follow::isSelected);
    assertEquals(2, fans("1003"));
    // My own followings: what kwik://following?uid=1001 starts.
    FollowingListModel mine = list(open("kwik://followings/", "1001"), FollowingListModel.class, 1);
    assertEquals(Arrays.asList("Lucas"), names(mine));

    View unfollow = row(mine, 0).findViewById(R.id.layout_follow);
    unfollow.performClick();
    waitFor(() -> !unfollow.isSelected());
    assertEquals(1, fans("1003"));
  }

  @Test
  public void myFollowedTagsAreFilteredByTheSearchTextAndOpenTheirPage() throws Exception {
    logIn();
    FragmentActivity activity = open("kwik://followings/", "1001");
    TagListFragment tags = list(activity, TagListFragment.class, 2);
    assertEquals(Arrays.asList("dance", "music"), names(tags));

    SearchActionBar bar = activity.findViewById(R.id.title_root);
    bar.getRightView().performClick();
    ((EditText) bar.getChildAt(1)).setText("MU");
    assertEquals(1, tags.getAdapter().getItemCount());
    row(tags, 0).performClick();

    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("buildHashTagIntent", started.getAction());
    assertEquals("[303, music, 2]", started.getStringExtra("args"));
  }

  @Test
  public void unfollowingATagAsksFirstAndTheServerDropsIt() throws Exception {
    logIn();
    TagListFragment tags = list(open("kwik://followings/", "1001"), TagListFragment.class, 2);
    TagItem dance = (TagItem) tags.getAdapter().getItem(0);

    row(tags, 0).findViewById(R.id.layout_follow).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(dance.followed);
    waitFor(() -> serverTags().equals(Arrays.asList("music")));
  }

  private static List<String> serverTags() {
    List<String> names = new ArrayList<>();
    for (Tag tag : com.dalrario.kwik.follow.api.FollowApiProvider.getService()
        .fetchFavoriteTags(null, 20).blockingFirst().body().getItems()) {
      names.add(tag.name);
    }
    return names;
  }

  @Test
  public void aTagFollowThatFailsGivesTheStateBack() throws Exception {
    logIn();
    TagItem food = new TagItem(new Tag("303", "food", null, 3));
    food.followed = false;
    boolean[] finished = {false};
    backend.server.stop();

    TagFollowController.followTag(food, () -> finished[0] = true);

    assertTrue(food.followed);
    waitFor(() -> finished[0]);
    assertFalse(food.followed);
  }

  @Test
  public void aGuestFollowingATagLogsInFirst() {
    TagItem food = new TagItem(new Tag("303", "food", null, 3));
    food.followed = false;

    TagFollowController.followTag(food, null);

    assertEquals(Arrays.asList(3), loginTypes);
    assertFalse(food.followed);
  }

  @Test
  public void aLinkWithoutAUserClosesTheScreen() {
    Intent intent = new FollowModuleBridgeImpl().buildFollowIntent("kwik://followers/", "");
    FragmentActivity activity = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();

    assertTrue(activity.isFinishing());
    assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
  }
}
