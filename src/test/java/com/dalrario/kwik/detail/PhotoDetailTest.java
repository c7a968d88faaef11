package com.dalrario.kwik.detail;

import static com.dalrario.kwik.TestLoopers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.HomeModuleBridgeImpl;
import com.dalrario.kwik.homepage.HomeTabHostFragment;
import com.dalrario.kwik.image.FrescoInitializer;
import com.dalrario.kwik.media.impl.PhotoItem;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.ConfigResponse;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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

/** The photo detail screens, opened as the app opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final List<Integer> loginTypes = new ArrayList<>();

  @Before
  public void setUp() {
    // The one-time set-up of the app's init modules and of ModuleManager, until the start comes in.
    FrescoInitializer.init(RuntimeEnvironment.getApplication());
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(DetailModuleBridge.class, new DetailModuleBridgeImpl());
    bridges.put(LoginModuleBridge.class, new LoginModuleBridge() {
      @Override
      public void login(Context context, int type, String message, ActivityCallback callback) {
        loginTypes.add(type);
      }

      @Override
      public boolean isAvailable() {
        return true;
      }
    });
    ModuleManager.register(bridges);
  }

  @After
  public void tearDown() {
    Me.getInstance().setServiceToken("").commit();
    ModelPreferenceHelper.saveConfigs(new ConfigResponse());
  }

  private static void setAnonymousLikeGroup(int group) {
    ConfigResponse config = new ConfigResponse();
    config.userAnonymousLikeGroup = group;
    ModelPreferenceHelper.saveConfigs(config);
  }

  /** The likes the server counts for the photo, read through the app's own API. */
  private static int serverLikes(String photoId) {
    return ApiClient.getService().fetchPhoto(photoId).blockingFirst().body().feeds.get(0).count.like;
  }

  private static DetailPhotoFragment openHotDetailAt(int position) throws InterruptedException {
    RecyclerFragment<?> hot = openHotFeed();
    DetailPhotoFragment detail = open(new DetailModuleBridgeImpl().buildDetailIntent(
        new DetailArgHolder.Builder(1).setPageList(hot.getPageList()).setPosition(position).build()));
    waitFor(() -> page(detail, position) != null);
    return detail;
  }

  private static TextView likeButton(DetailPhotoFragment detail, int position) {
    return page(detail, position).findViewById(R.id.detail_like);
  }

  private static RecyclerFragment<?> openHotFeed() throws InterruptedException {
    Intent intent = new HomeModuleBridgeImpl().buildHomeIntent(RuntimeEnvironment.getApplication());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    HomeTabHostFragment host = (HomeTabHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    RecyclerFragment<?> hot = (RecyclerFragment<?>) host.getCurrentFragment();
    waitFor(() -> hot.getAdapter().getItemCount() == 10);
    return hot;
  }

  private static DetailPhotoFragment open(Intent intent) throws InterruptedException {
    PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
    DetailPhotoFragment fragment = activity.getDetailFragment();
    waitFor(() -> fragment.getDetailContext() != null && fragment.getDetailContext().isReady());
    return fragment;
  }

  private static View page(DetailPhotoFragment fragment, int position) {
    RecyclerView.ViewHolder holder = fragment.getRecyclerView().findViewHolderForAdapterPosition(position);
    return holder == null ? null : holder.itemView;
  }

  @Test
  public void aTapOnAHotFeedCardOpensItsDetailPageWhereTheVideoPlays() throws Exception {
    RecyclerFragment<?> hot = openHotFeed();
    Feed video = (Feed) hot.getItems().get(1);
    hot.getRecyclerView().scrollToPosition(1);
    waitFor(() -> hot.getRecyclerView().findViewHolderForAdapterPosition(1) != null);
    hot.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.feed_cover).performClick();

    Intent started = shadowOf(hot.getActivity()).getNextStartedActivity();
    assertEquals(PhotoDetailActivity.class.getName(), started.getComponent().getClassName());
    DetailPhotoFragment detail = open(started);
    assertEquals(1, detail.getPageView().getCurrentItem());
    waitFor(() -> page(detail, 1) != null);
    assertEquals(video.user.name, ((TextView) page(detail, 1).findViewById(R.id.detail_author)).getText().toString());
    assertTrue(detail.getPlayer(1).isPlaying());
  }

  @Test
  public void aSwipeMovesToTheNextPageWhichPlaysWhileTheLeftOnePauses() throws Exception {
    DetailPhotoFragment detail = openHotDetailAt(0);
    waitFor(() -> detail.getPlayer(0).isPlaying());
    PhotoItem first = detail.getPlayer(0);

    detail.getRecyclerView().smoothScrollToPosition(1);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    assertEquals(1, detail.getPageView().getCurrentItem());
    assertEquals(PhotoItem.STATE_PAUSED, first.getState());
    assertTrue(detail.getPlayer(1).isPlaying());
  }

  @Test
  public void aLikeCountsAtOnceAndTheServerKeepsIt() throws Exception {
    Me.getInstance().setServiceToken("token").setUserId("1001").commit();
    DetailPhotoFragment detail = openHotDetailAt(0);
    TextView like = likeButton(detail, 0);
    assertEquals("10", like.getText().toString());

    like.performClick();

    assertEquals("11", like.getText().toString());
    assertTrue(like.isSelected());
    waitFor(() -> serverLikes("5001") == 11);
  }

  @Test
  public void aFailedLikeGivesTheCountBack() throws Exception {
    Me.getInstance().setServiceToken("token").setUserId("1001").commit();
    DetailPhotoFragment detail = openHotDetailAt(0);
    TextView like = likeButton(detail, 0);
    backend.server.stop();

    like.performClick();

    assertEquals("11", like.getText().toString());
    waitFor(() -> like.getText().toString().equals("10"));
    assertFalse(like.isSelected());
  }

  @Test
  public void aGuestLogsInFirstUnlessInTheAnonymousLikeGroup() throws Exception {
    DetailPhotoFragment detail = openHotDetailAt(0);
    TextView like = likeButton(detail, 0);

    like.performClick();
    assertEquals(Arrays.asList(18), loginTypes);
    assertEquals("10", like.getText().toString());

    setAnonymousLikeGroup(2);
    like.performClick();
    assertEquals("11", like.getText().toString());
    waitFor(() -> serverLikes("5001") == 11);
    assertEquals(1, loginTypes.size());
  }
}
