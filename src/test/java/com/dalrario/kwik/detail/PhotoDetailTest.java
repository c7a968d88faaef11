package com.dalrario.kwik.detail;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.R;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.detail.ad.AdDetailFragment;
import com.dalrario.kwik.detail.deletion.FeedRemover;
import com.dalrario.kwik.detail.video.VideoDetailFragment;
import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.edit.video.widget.VideoEditPlayerView;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.HomeModuleBridgeImpl;
import com.dalrario.kwik.homepage.HomeTabHostFragment;
import com.dalrario.kwik.media.impl.PhotoItem;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.ConfigResponse;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.useroperator.follow.FollowOperator;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The photo detail screens, opened as the app opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final List<Integer> loginTypes = new ArrayList<>();

  @Before
  public void setUp() {
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(LoginModuleBridge.class, new LoginModuleBridge() {
      @Override
      public void loginWithFacebook(Runnable onLoggedIn) {
      }

      @Override
      public void login(Context context, int type, String message, ActivityCallback callback) {
        loginTypes.add(type);
      }

      @Override
      public void logout() {
      }

      @Override
      public boolean isAvailable() {
        return true;
      }
    });
    replaced.put(bridges);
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

  /** A video's download goes to My downloads at once: MyDownloadsTest. */
  @Test
  public void theDownloadButtonFetchesAPhotoAfterTheChoice() throws Exception {
    DetailPhotoFragment detail = openHotDetailAt(2);
    page(detail, 2).findViewById(R.id.detail_download).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(1, choice.getListView().getAdapter().getCount());
    shadowOf(choice).clickOnItem(0);
    waitFor(() -> new File(AppStorage.getDownloadDir(), "5003_1.jpg").exists());
  }

  @Test
  public void aTitlesMentionAndHashtagShowOnTheCardAndTheDetailWhoseMentionOpensTheProfile() throws Exception {
    RecyclerFragment<?> hot = openHotFeed();
    hot.getRecyclerView().scrollToPosition(3);
    waitFor(() -> hot.getRecyclerView().findViewHolderForAdapterPosition(3) != null);
    View card = hot.getRecyclerView().findViewHolderForAdapterPosition(3).itemView;
    // 5004's title is "Guitar cover with A[^1003^<Lucas>] #music".
    String shown = "#music Guitar cover with @Lucas ";
    assertEquals(shown, ((TextView) card.findViewById(R.id.feed_description)).getText().toString());

    card.findViewById(R.id.feed_cover).performClick();
    DetailPhotoFragment detail = open(shadowOf(hot.getActivity()).getNextStartedActivity());
    waitFor(() -> page(detail, 3) != null);
    TextView caption = page(detail, 3).findViewById(R.id.detail_caption);
    assertEquals(shown, caption.getText().toString());
    int mention = shown.indexOf("@Lucas");
    ((Spanned) caption.getText()).getSpans(mention, mention + 1, ClickableSpan.class)[0].onClick(caption);
    Intent profile = shadowOf(detail.getActivity()).getNextStartedActivity();
    assertEquals("1003", ((QUser) profile.getParcelableExtra("key_user")).getUserId());
  }

  @Test
  public void aWorkThatAllowsReEditOpensTheEditorOnItsVideoInReEditMode() throws Exception {
    DetailPhotoFragment detail = openHotDetailAt(0);
    page(detail, 0).findViewById(R.id.detail_reedit).performClick();

    waitFor(() -> shadowOf(detail.getActivity()).peekNextStartedActivity() != null);
    Intent started = shadowOf(detail.getActivity()).getNextStartedActivity();
    VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, started).setup().get();
    VideoEditPlayerView player = editor.findViewById(R.id.player_view);
    waitFor(() -> player.getPlayer() != null && player.getPlayer().getProject() != null);
    File work = new File(player.getPlayer().getProject().trackAssets[0].assetPath);
    assertArrayEquals(backend.server.video("5001"), Files.readAllBytes(work.toPath()));
    // Re-edit mode: no trimming.
    assertFalse(editor.findViewById(R.id.trim_view).isShown());
  }

  @Test
  public void aLinkToAPhotoShowsThatPhotoAlone() throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kwik://work/5003"))
        .setClass(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class);
    DetailPhotoFragment detail = open(link);

    assertEquals(1, detail.getAdapter().getItemCount());
    waitFor(() -> page(detail, 0) != null);
    assertEquals("Rain dance", ((TextView) page(detail, 0).findViewById(R.id.detail_caption)).getText().toString());
  }

  @Test
  public void theDetailStaysOpenWhenTheScreenTurns() throws Exception {
    RecyclerFragment<?> hot = openHotFeed();
    Intent intent = new DetailModuleBridgeImpl().buildDetailIntent(
        new DetailArgHolder.Builder(1).setPageList(hot.getPageList()).build());
    ActivityController<PhotoDetailActivity> detail =
        Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup();

    detail.recreate();
    assertFalse(detail.get().isFinishing());
  }

  @Test
  public void anAdHolderGetsTheAdPages() throws Exception {
    RecyclerFragment<?> hot = openHotFeed();
    Intent intent = new DetailModuleBridgeImpl().buildDetailIntent(
        new DetailArgHolder.Builder(2147483640).setPageList(hot.getPageList()).build());
    assertTrue(open(intent) instanceof AdDetailFragment);
  }

  @Test
  public void aDeletedFeedLeavesThePagerWhichShowsTheNextOne() throws Exception {
    DetailPhotoFragment detail = openHotDetailAt(0);

    FeedRemover.removeFeedById("5001", detail);

    assertEquals(9, detail.getAdapter().getItemCount());
    assertEquals("5002", ((DetailFeed) detail.getAdapter().getItem(detail.getPageView().getCurrentItem())).getFeed().photo.photoId);
  }

  @Test
  public void aTitleTapInTheIndiaFeedPlaysTheVideoWithItsAuthorsCounts() throws Exception {
    AppConfig.isIndia = true;
    try {
      RecyclerFragment<?> hot = openHotFeed();
      hot.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feed_title).performClick();
      Intent started = shadowOf(hot.getActivity()).getNextStartedActivity();

      PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, started).setup().get();
      VideoDetailFragment video = (VideoDetailFragment) activity.getSupportFragmentManager()
          .findFragmentById(R.id.photo_detail_container);
      TextView fans = video.getView().findViewById(R.id.tv_user_fan_count);
      waitFor(() -> fans.getText().toString().equals("7 fans"));
      assertEquals("Ravi", ((TextView) video.getView().findViewById(R.id.tv_user_name)).getText().toString());
      assertTrue(video.getPlayer().isPlaying());

      new FollowOperator(activity, new QUser("1002", "Ravi", "M", null, null).setFollowStatus(2)).start();
      waitFor(() -> fans.getText().toString().equals("8 fans"));
    } finally {
      AppConfig.isIndia = false;
    }
  }
}
