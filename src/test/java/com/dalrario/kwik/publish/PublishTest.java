package com.dalrario.kwik.publish;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.app.AlertDialog;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.edit.EditorMedia;
import com.dalrario.kwik.atuser.AtUserActivity;
import com.dalrario.kwik.follow.api.FollowApiProvider;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.HomeModuleBridgeImpl;
import com.dalrario.kwik.homepage.HomeTabHostFragment;
import com.dalrario.kwik.homepage.feed.api.FeedApis;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.network.ApiHostProvider;
import com.dalrario.kwik.publish.cover.widget.PublishCoverSeekBar;
import com.dalrario.kwik.publish.presenter.widget.AtUserEditText;
import com.dalrario.kwik.publish.upload.WifiRetryUploadManager;
import com.dalrario.kwik.draft.DraftListActivity;
import com.dalrario.kwik.draft.DraftModuleBridgeImpl;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.ks.ksuploader.KSUploaderCloseReason;
import com.dalrario.util.NetworkChangeEvents;
import com.dalrario.util.file.StorageUtils;
import com.d.prefs.PublishPreferenceHelper;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The publish screen, opened through its module bridge with the params the video editor hands
 * on (the project of a small real video), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  /** The login screen (the start's bridge): it records what asked and signs user 1001 in. */
  static final class RecordingLogin implements LoginModuleBridge {
    final List<Integer> asked = new ArrayList<>();

    @Override
    public boolean isAvailable() {
      return true;
    }

    @Override
    public void login(Context context, int type, String message, ActivityCallback callback) {
      asked.add(type);
      Me.getInstance().setServiceToken("token-1001").setUserId("1001").commit();
      if (callback != null) {
        callback.onResult(new Intent());
      }
    }

    @Override
    public void loginWithFacebook(Runnable onLoggedIn) {
    }

    @Override
    public void logout() {
    }
  }

  private final RecordingLogin login = new RecordingLogin();
  private File video;

  @Before
  public void setUp() throws Exception {
    video = EditorMedia.video(folder.newFolder("media"), "clip.mp4", 720, 1280, 3.0);
    Me.getInstance().setServiceToken("").commit();
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(LoginModuleBridge.class, login);
    bridges.put(TagModuleBridge.class, TestBridges.intentsOf(TagModuleBridge.class));
    bridges.put(WebViewModuleBridge.class, TestBridges.intentsOf(WebViewModuleBridge.class));
    bridges.put(EditModuleBridge.class, TestBridges.intentsOf(EditModuleBridge.class));
    replaced.put(bridges);
    // Publishes and Wi-Fi retries that earlier tests of the process left are dropped.
    for (PublishTask left : PublishManager.getInstance().getTasks()) {
      PublishManager.getInstance().cancelTask(left.id);
    }
    WifiRetryUploadManager.getInstance().clearAll();
  }

  /** The params the video editor hands on for the video, as its next button builds them. */
  private PublishIntentParams editorParams() throws Exception {
    EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFile(video.getPath());
    PublishIntentParams params = new PublishIntentParams(EditorSdk2.VideoEditorProject.toByteArray(project));
    params.editMode = 1;
    params.mosaicJson = "[]";
    params.textStickersJson = "[]";
    params.passThroughParams = new PassThroughParams();
    params.passThroughParams.editSource = "import";
    return params;
  }

  private PublishActivity open(PublishIntentParams params) throws Exception {
    Intent intent = new PublishModuleBridgeImpl().buildPublishIntent(params);
    PublishActivity activity = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
    waitFor(() -> activity.findViewById(R.id.post_layout).isShown());
    return activity;
  }

  private static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The first feed of the hot feed (the home tab of tag 0), as the stand-in serves it. */
  private static Feed firstHotFeed() {
    return FeedApis.getService().fetchTagFeeds(false, null, 1, 0).blockingFirst().body().feeds.get(0);
  }

  @Test
  public void postUploadsTheVideoAndItIsServedAsTheFirstHotFeed() throws Exception {
    PublishActivity activity = open(editorParams());
    ((TextView) activity.findViewById(R.id.content_view)).setText("My first video");

    click(activity, R.id.post_layout);
    // Logged out: the login comes first, then the post goes on.
    assertEquals(1, login.asked.size());
    waitFor(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("post", shadowOf(activity).getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));

    waitFor(() -> "My first video".equals(firstHotFeed().photo.title));
    Feed feed = firstHotFeed();
    assertEquals("1001", feed.user.id);
    assertTrue(feed.photo.allowReEdit);
    assertEquals(video.length(), backend.server.video(feed.photo.photoId).length);
    // The publish and its upload are logged from start to success.
    waitFor(() -> ShadowLog.getLogsForTag("Kanas").stream()
        .anyMatch(log -> log.msg.startsWith("VIDEO_UPLOAD") && log.msg.contains("status 7")));
    assertTrue(ShadowLog.getLogsForTag("Kanas").stream()
        .anyMatch(log -> log.msg.startsWith("PUBLISH_PHOTO") && log.msg.contains("status 7")));
  }

  @Test
  public void aVideoHandedOnWithoutPassThroughParamsIsPostedToo() throws Exception {
    signIn();
    PublishIntentParams params = editorParams();
    params.passThroughParams = null;
    PublishActivity activity = open(params);
    ((TextView) activity.findViewById(R.id.content_view)).setText("No extras");

    click(activity, R.id.post_layout);
    waitFor(activity::isFinishing);
    waitFor(() -> "No extras".equals(firstHotFeed().photo.title));
  }

  private static void signIn() {
    Me.getInstance().setServiceToken("token-1001").setUserId("1001").commit();
  }

  @Test
  public void captionMentionsAUserIFollowAndTakesATopicFromTheTagSearch() throws Exception {
    signIn();
    FollowApiProvider.getService().followUser("1002", null, 1, null, null, null).blockingFirst();
    PublishActivity activity = open(editorParams());
    AtUserEditText caption = activity.findViewById(R.id.content_view);
    caption.getText().insert(0, new String(new char[160]).replace('\0', 'a'));
    assertEquals(150, caption.getText().length());
    caption.setText("Hi ");

    // '@' opens the picker of the users I follow; the one picked stands in the caption.
    caption.getText().insert(3, "@");
    Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
    AtUserActivity atUser = Robolectric.buildActivity(AtUserActivity.class, picker).setup().get();
    waitFor(() -> findText(atUser.getWindow().getDecorView(), "Ravi") != null);
    findText(atUser.getWindow().getDecorView(), "Ravi").performClick();
    shadowOf(activity).receiveResult(picker, shadowOf(atUser).getResultCode(), shadowOf(atUser).getResultIntent());
    assertEquals("Hi A[^1002^<Ravi>] ", caption.getRealTitle());

    // '#' isn't typed: it opens the tag search, whose tag becomes the topic.
    caption.getText().append("#");
    assertEquals("Hi A[^1002^<Ravi>] ", caption.getRealTitle());
    Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals("buildTagSearchIntent", search.getAction());
    shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
        new Intent().putExtra("tag_name", "travel").putExtra("tag_desc", "Trips"));
    assertEquals("travel", ((TextView) activity.findViewById(R.id.add_tag_view)).getText().toString());

    click(activity, R.id.post_layout);
    waitFor(() -> firstHotFeed().photo.title.startsWith("Hi "));
    assertEquals("Hi A[^1002^<Ravi>]  #travel ", firstHotFeed().photo.title);
  }

  private static View findText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void theCoverPickedIsKeptAndItsPromptGoes() throws Exception {
    PublishActivity activity = open(editorParams());
    assertTrue(activity.findViewById(R.id.cover_prompt_view).isShown());
    click(activity, R.id.cover_layout);
    View picker = activity.findViewById(R.id.cover_seek_view);
    assertNotNull(picker);
    ((PublishCoverSeekBar) picker).setProgress(0.5f);
    click(activity, R.id.confirm_view);
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    assertFalse(activity.findViewById(R.id.cover_prompt_view).isShown());
    assertNull(activity.findViewById(R.id.cover_seek_view));
  }

  @Test
  public void switchesAreKeptAndTheVideoIsCopiedToTheAlbum() throws Exception {
    signIn();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    PublishPreferenceHelper.setAllowLocated(false);
    PublishPreferenceHelper.setAllowReedit(true);
    PublishPreferenceHelper.setSaveAlbum(false);
    PublishActivity activity = open(editorParams());
    click(activity, R.id.location_switch);
    assertTrue(PublishPreferenceHelper.isAllowLocated());
    assertTrue(((SwitchCompat) activity.findViewById(R.id.location_switch)).isChecked());
    click(activity, R.id.re_edit_view);
    assertFalse(PublishPreferenceHelper.isAllowReedit());
    click(activity, R.id.save_album_view);
    assertTrue(PublishPreferenceHelper.isSaveAlbum());
    assertTrue(activity.findViewById(R.id.save_album_view).isSelected());

    click(activity, R.id.post_layout);
    File album = StorageUtils.getAlbumDir();
    waitFor(() -> album.list().length == 1);
    assertTrue(album.list()[0].startsWith("UVlite_"));
    assertTrue(album.list()[0].endsWith(".mp4"));
    waitFor(() -> "1001".equals(firstHotFeed().user.id));
    assertFalse(firstHotFeed().photo.allowReEdit);
  }

  @Test
  public void aDraftIsSavedListedResumedAndRefusedOnceItsVideoIsGone() throws Exception {
    signIn();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    PublishActivity activity = open(editorParams());
    ((TextView) activity.findViewById(R.id.content_view)).setText("Later");
    click(activity, R.id.draft_layout);
    waitFor(activity::isFinishing);
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals("draft", result.getStringExtra(Intent.EXTRA_RETURN_RESULT));
    String draftId = result.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(DraftManager.discardIfInvalid(draftId));

    // The drafts list it; a tap opens the publish screen on it, its caption as it was left.
    DraftListActivity drafts = Robolectric.buildActivity(DraftListActivity.class,
        new DraftModuleBridgeImpl().buildDraftIntent()).setup().get();
    android.view.ViewGroup rows = drafts.findViewById(R.id.list);
    assertEquals(1, rows.getChildCount());
    rows.getChildAt(0).performClick();
    Intent resume = shadowOf(drafts).getNextStartedActivity();
    PublishActivity resumed = Robolectric.buildActivity(PublishActivity.class, resume).setup().get();
    waitFor(() -> resumed.findViewById(R.id.post_layout).isShown());
    assertEquals("Later", ((TextView) resumed.findViewById(R.id.content_view)).getText().toString());

    // Back goes to the editor the draft came from (a video edit).
    resumed.onBackPressed();
    assertEquals("buildVideoEditIntent", shadowOf(resumed).getNextStartedActivity().getAction());

    // Posted, the draft is no longer valid.
    PublishActivity posted = Robolectric.buildActivity(PublishActivity.class, resume).setup().get();
    waitFor(() -> posted.findViewById(R.id.post_layout).isShown());
    click(posted, R.id.post_layout);
    waitFor(posted::isFinishing);
    assertFalse(DraftManager.discardIfInvalid(draftId));

    // Its video gone, the draft doesn't open.
    assertTrue(video.delete());
    PublishActivity refused = Robolectric.buildActivity(PublishActivity.class, resume).setup().get();
    waitFor(refused::isFinishing);
  }


  @Test
  public void aPostSharesTheNewVideoToThePlatformPicked() throws Exception {
    signIn();
    PublishPreferenceHelper.setLastSharePlatformId(0);
    PublishActivity activity = open(editorParams());
    RecyclerView platforms = activity.findViewById(R.id.share_platforms_layout);
    platforms.findViewById(com.dalrario.kwik.R.id.platform_id_whatsapp).performClick();
    assertEquals(com.dalrario.kwik.R.id.platform_id_whatsapp, PublishPreferenceHelper.getLastSharePlatformId());

    click(activity, R.id.post_layout);
    waitFor(() -> {
      Intent next = shadowOf(activity).peekNextStartedActivity();
      return next != null && Intent.ACTION_SEND.equals(next.getAction());
    });
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.whatsapp", share.getPackage());
    assertEquals(13, share.getIntExtra("share_type", 0));
    PublishPreferenceHelper.setLastSharePlatformId(0);
  }

  @Test
  public void segmentsGoUpWhileTheVideoIsRendered() throws Exception {
    signIn();
    List<PublishTask> published = new ArrayList<>();
    PublishManager.PublishListener listener = new PublishManager.PublishListener() {
      @Override
      public void onSuccess(PublishTask task) {
        published.add(task);
      }
    };
    PublishManager.getInstance().addListener(listener);
    PublishIntentParams params = editorParams();
    // Upload type 2: the render's segments go to the uploader as they are written.
    params.publishMode = 2;
    PublishActivity activity = open(params);
    ((TextView) activity.findViewById(R.id.content_view)).setText("Piece by piece");
    click(activity, R.id.post_layout);

    waitFor(() -> published.size() == 1);
    PublishManager.getInstance().removeListener(listener);
    assertEquals(KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded, published.get(0).uploadState.closeReason);
    assertFalse(published.get(0).uploadState.fallbackUsed);
    Feed feed = firstHotFeed();
    assertEquals("Piece by piece", feed.photo.title);
    assertEquals(video.length(), backend.server.video(feed.photo.photoId).length);
  }

  /** Home's hot feed, as the app opens home. */
  private static RecyclerFragment<?> homeHotFeed() {
    Intent intent = new HomeModuleBridgeImpl().buildHomeIntent(RuntimeEnvironment.getApplication());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    return (RecyclerFragment<?>) ((HomeTabHostFragment) home.getSupportFragmentManager()
        .findFragmentById(com.dalrario.kwik.R.id.fragment_container)).getCurrentFragment();
  }

  /** Posts the video with the caption while the backend is stopped, and waits until its upload fails. */
  private void postWhileTheBackendIsDown(String caption) throws Exception {
    PublishActivity activity = open(editorParams());
    ((TextView) activity.findViewById(R.id.content_view)).setText(caption);
    backend.server.stop();
    click(activity, R.id.post_layout);
    waitFor(() -> !PublishManager.getInstance().getTasks().isEmpty()
        && PublishManager.getInstance().getTasks().get(0).retryCount == 104);
    backend.server.start(0);
    System.setProperty(ApiHostProvider.API_HOST_PROPERTY, backend.server.getHost());
  }

  /** The list's first card. */
  private static View firstCard(RecyclerFragment<?> list) {
    RecyclerView.ViewHolder holder = list.getRecyclerView().findViewHolderForAdapterPosition(0);
    return holder == null ? null : holder.itemView;
  }

  /** The status the list's first card shows, or null when it shows a feed. */
  private static String firstCardStatus(RecyclerFragment<?> list) {
    TextView status = firstCard(list) == null ? null : firstCard(list).findViewById(R.id.photo_post_tv);
    return status == null ? null : status.getText().toString();
  }

  @Test
  public void homeShowsAFailedUploadsCardWhoseRetryPublishesItAndWhoseDeleteDropsIt() throws Exception {
    signIn();
    RecyclerFragment<?> hot = homeHotFeed();
    postWhileTheBackendIsDown("Second try");
    waitFor(() -> "Upload failed".equals(firstCardStatus(hot)));

    View retry = firstCard(hot).findViewById(R.id.photo_post_action1);
    assertTrue(retry.isShown());
    retry.performClick();
    waitFor(() -> "Second try".equals(firstHotFeed().photo.title));
    // Done, the task leaves its card.
    waitFor(() -> firstCardStatus(hot) == null);

    // Delete, once confirmed, drops the failed publish and its card.
    postWhileTheBackendIsDown("Never mind");
    waitFor(() -> "Upload failed".equals(firstCardStatus(hot)));
    firstCard(hot).findViewById(R.id.photo_post_action2).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> firstCardStatus(hot) == null);
    assertTrue(PublishManager.getInstance().getTasks().isEmpty());
  }

  @Test
  public void aFailedUploadIsKeptAndPublishedWhenWifiComesBack() throws Exception {
    signIn();
    postWhileTheBackendIsDown("On Wi-Fi");
    EventBus.getDefault().post(new NetworkChangeEvents.WifiConnected());
    waitFor(() -> "On Wi-Fi".equals(firstHotFeed().photo.title));
  }
}
