package com.dalrario.kwik.detail.comment;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.R;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.detail.DetailPhotoFragment;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.api.CommentApi;
import com.dalrario.kwik.detail.api.DetailApi;
import com.dalrario.kwik.detail.comment.input.CommentInputFragment;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.profile.guest.GuestProfileActivity;
import com.dalrario.kwik.voicerecorder.player.VoicePlayer;
import com.dalrario.kwik.webview.WebViewActivity;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.multipart.MultipartUtils;
import com.like.LikeButton;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The comments on a photo, opened from the detail page's comment button, against the backend
 * stand-in (whose device user, 1001, the app is logged in as). Photo 5001 belongs to 1002, 5004 to
 * 1001; see comments.json.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final List<Integer> loginTypes = new ArrayList<>();
  private PhotoDetailActivity activity;
  private DetailPhotoFragment detail;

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
        callback.onResult(null);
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
    Me.getInstance().setServiceToken("token").setUserId(backend.server.getDeviceUser()).setName("Asha").commit();
  }

  @After
  public void tearDown() {
    VoicePlayer.stop();
    Me.getInstance().setServiceToken("").commit();
  }

  /** Opens the photo's detail page by its link and taps its comment button. */
  private RecyclerFragment<DetailComment> openComments(String photoId) throws InterruptedException {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kwik://work/" + photoId))
        .setClass(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class);
    activity = Robolectric.buildActivity(PhotoDetailActivity.class, link).setup().get();
    detail = activity.getDetailFragment();
    waitFor(() -> detail.getDetailContext() != null && detail.getDetailContext().isReady());
    waitFor(() -> page() != null);
    page().findViewById(R.id.detail_comment).performClick();
    return commentList();
  }

  private View page() {
    return detail.getRecyclerView().findViewHolderForAdapterPosition(0) == null ? null
        : detail.getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
  }

  @SuppressWarnings("unchecked")
  private RecyclerFragment<DetailComment> commentList() throws InterruptedException {
    waitFor(() -> sheet() != null
        && sheet().getChildFragmentManager().findFragmentById(R.id.detail_comment_container) != null);
    RecyclerFragment<DetailComment> list = (RecyclerFragment<DetailComment>)
        sheet().getChildFragmentManager().findFragmentById(R.id.detail_comment_container);
    waitFor(() -> list.getItems() != null && !list.getItems().isEmpty());
    return list;
  }

  private CommentBottomSheet sheet() {
    return (CommentBottomSheet) activity.getSupportFragmentManager()
        .findFragmentByTag(CommentBottomSheet.class.getName());
  }

  /** The rows shown: comment ids, "more" for a thread's more row. */
  private static List<String> rows(RecyclerFragment<DetailComment> list) {
    List<String> rows = new ArrayList<>();
    for (DetailComment comment : list.getItems()) {
      rows.add(comment.getViewBindEntity().mIsMore ? "more" : comment.getCommentId());
    }
    return rows;
  }

  private static View row(RecyclerFragment<DetailComment> list, String id) {
    int position = rows(list).indexOf(id);
    list.getRecyclerView().scrollToPosition(position);
    shadowOf(Looper.getMainLooper()).idle();
    return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /** Posts a text through the comment input that the view opens. */
  private CommentInputFragment openInput(View opener) throws InterruptedException {
    opener.performClick();
    waitFor(() -> input() != null && input().getView() != null);
    return input();
  }

  private CommentInputFragment input() {
    return (CommentInputFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(CommentInputFragment.class.getName());
  }

  private static void send(CommentInputFragment input, String text) {
    ((TextView) input.getView().findViewById(R.id.editor)).setText(text);
    input.getView().findViewById(R.id.send).performClick();
  }

  /** Long-presses the row and picks the option with the label. */
  private static void chooseOption(View row, String label) {
    row.performLongClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
    for (int i = 0; i < options.getListView().getAdapter().getCount(); i++) {
      if (options.getListView().getAdapter().getItem(i).toString().equals(label)) {
        shadowOf(options).clickOnItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("no option " + label);
  }

  private static List<String> options(View row) {
    row.performLongClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
      labels.add(dialog.getListView().getAdapter().getItem(i).toString());
    }
    dialog.dismiss();
    return labels;
  }

  private static int serverCommentCount(String photoId) {
    return ApiClient.getService().fetchPhoto(photoId).blockingFirst().body().feeds.get(0).count.comment;
  }

  /** The photo's comments as the server lists them now (first page, top-level). */
  private static List<Comment> serverComments(String photoId) {
    return CommentApi.getService().fetchComments(photoId, null, null, null)
        .map(new ResponseMapper<>()).blockingFirst().comments;
  }

  @Test
  public void theCommentButtonListsThePhotosCommentsWithTheirFirstReplies() throws Exception {
    RecyclerFragment<DetailComment> list = openComments("5001");

    assertEquals(Arrays.asList("9003", "9002", "9001", "9011", "9012", "9013", "more"), rows(list));
    View byOwner = row(list, "9003");
    assertEquals("Ravi", text(byOwner, R.id.tv_comment_username));
    assertEquals("Thanks all", text(byOwner, R.id.tv_comment_content));
    assertEquals(View.VISIBLE, byOwner.findViewById(R.id.iv_comment_author_mark).getVisibility());
    View hot = row(list, "9002");
    assertEquals(View.VISIBLE, hot.findViewById(R.id.iv_comment_hot_mark).getVisibility());
    assertEquals(View.GONE, hot.findViewById(R.id.iv_comment_author_mark).getVisibility());
    assertEquals("7 replies", text(row(list, "9001"), R.id.tv_comment_reply_count));

    row(list, "9001").findViewById(R.id.iv_comment_avatar).performClick();
    Intent profile = shadowOf(activity).getNextStartedActivity();
    assertEquals(GuestProfileActivity.class.getName(), profile.getComponent().getClassName());
    assertEquals("1003", ((QUser) profile.getParcelableExtra("key_user")).getUserId());
  }

  @Test
  public void theMoreRowShowsTheRestOfAThreadThenHidesItAgain() throws Exception {
    RecyclerFragment<DetailComment> list = openComments("5001");
    List<String> thread = Arrays.asList("9011", "9012", "9013", "9014", "9015", "9016", "9017");

    row(list, "more").findViewById(R.id.sub_comment_more).performClick();
    assertEquals(thread.subList(0, 5), rows(list).subList(3, 8));

    // While the rest loads, the label gives way to the loading view and can't be tapped again.
    View more = row(list, "more").findViewById(R.id.sub_comment_more);
    more.performClick();
    assertEquals(View.INVISIBLE, more.getVisibility());
    waitFor(() -> rows(list).containsAll(thread));
    assertEquals(thread, rows(list).subList(3, 10));
    assertEquals("Hide replies", text(row(list, "more"), R.id.sub_comment_more));
    assertEquals(View.VISIBLE, row(list, "more").findViewById(R.id.sub_comment_more).getVisibility());

    row(list, "more").findViewById(R.id.sub_comment_more).performClick();
    assertEquals(Arrays.asList("9003", "9002", "9001", "9011", "9012", "9013", "more"), rows(list));
    assertEquals("Show more replies", text(row(list, "more"), R.id.sub_comment_more));
  }

  @Test
  public void aLikedCommentCountsAndStaysLikedAfterAReload() throws Exception {
    RecyclerFragment<DetailComment> list = openComments("5001");

    row(list, "9001").findViewById(R.id.ph_comment_like).performClick();
    waitFor(() -> text(row(list, "9001"), R.id.tv_comment_like).equals("3"));
    assertTrue(((LikeButton) row(list, "9001").findViewById(R.id.iv_comment_like)).isLiked());

    sheet().dismiss();
    shadowOf(Looper.getMainLooper()).idle();
    page().findViewById(R.id.detail_comment).performClick();
    RecyclerFragment<DetailComment> reloaded = commentList();
    assertTrue(reloaded != list);
    assertEquals("3", text(row(reloaded, "9001"), R.id.tv_comment_like));
    assertTrue(((LikeButton) row(reloaded, "9001").findViewById(R.id.iv_comment_like)).isLiked());
  }

  @Test
  public void aPostedCommentIsListedFirstAndTheCountGrows() throws Exception {
    RecyclerFragment<DetailComment> list = openComments("5001");
    TextView button = page().findViewById(R.id.detail_comment);
    assertEquals("1", button.getText().toString());

    send(openInput(sheet().getView().findViewById(R.id.comment_input)), "Lovely light");

    waitFor(() -> rows(list).size() == 8);
    assertEquals("Lovely light", text(row(list, rows(list).get(0)), R.id.tv_comment_content));
    assertEquals("Asha", text(row(list, rows(list).get(0)), R.id.tv_comment_username));
    assertEquals("2", button.getText().toString());
    assertEquals("2 comments", text(sheet().getView(), R.id.comment_count));
    assertEquals(2, serverCommentCount("5001"));
    assertEquals("Lovely light", serverComments("5001").get(0).content);
  }

  @Test
  public void theInputOpensEmptyAgainOnceItsCommentIsPosted() throws Exception {
    RecyclerFragment<DetailComment> list = openComments("5001");
    send(openInput(sheet().getView().findViewById(R.id.comment_input)), "Lovely light");
    waitFor(() -> rows(list).size() == 8 && input() == null);

    assertEquals("", text(openInput(sheet().getView().findViewById(R.id.comment_input)).getView(), R.id.editor));
  }

  @Test
  public void aReplyToAReplyJoinsTheThreadHereAndOnTheServer() throws Exception {
    RecyclerFragment<DetailComment> list = openComments("5001");
    CommentInputFragment input = openInput(row(list, "9012"));
    assertEquals("Reply Lucas", ((TextView) input.getView().findViewById(R.id.editor)).getHint().toString());

    send(input, "Yes!");

    waitFor(() -> rows(list).size() == 8);
    String reply = rows(list).get(6);
    assertEquals("Reply Lucas：Yes!", text(row(list, reply), R.id.tv_comment_content));
    assertEquals("Lucas", text(row(list, reply), R.id.tv_comment_reply_name));
    assertEquals("9001", list.getItems().get(6).parent.getCommentId());

    List<Comment> thread = DetailApi.get().loadSubComments("5001", "1002", "9001", "5")
        .map(new ResponseMapper<>()).blockingFirst().comments;
    assertEquals(reply, thread.get(thread.size() - 1).commentId);
    assertEquals("Lucas", thread.get(thread.size() - 1).replyToUserName);
  }

  @Test
  public void aRecordedVoiceIsUploadedAndListedAsAVoiceComment() throws Exception {
    RecyclerFragment<DetailComment> list = openComments("5004");
    File recorded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.aac");
    Files.write(recorded.toPath(), new byte[] {1, 2, 3, (byte) 0xff, 0, 10, 13});

    openInput(sheet().getView().findViewById(R.id.comment_input)).onVoiceRecorded(recorded.getPath(), 4200);

    waitFor(() -> rows(list).size() == 2);
    View voice = row(list, rows(list).get(0)).findViewById(R.id.tv_voice_content);
    assertEquals(View.VISIBLE, voice.getVisibility());
    assertEquals("4s", ((TextView) voice).getText().toString());
    Comment posted = serverComments("5004").get(0);
    assertEquals(1, posted.type);
    assertEquals(4200, posted.voice.duration);
  }

  @Test
  public void aTapOnAVoiceCommentDownloadsItAndPlaysIt() throws Exception {
    File recorded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.aac");
    byte[] bytes = {7, 7, 0, (byte) 0x80, 13, 10, 1};
    Files.write(recorded.toPath(), bytes);
    Map<String, String> duration = new HashMap<>();
    duration.put("duration", "3000");
    String key = DetailApi.get().uploadVoice(MultipartUtils.createPartMap(duration),
        MultipartUtils.createFilePart("file", recorded, null)).map(new ResponseMapper<>()).blockingFirst().voiceKey;
    DetailApi.get().addComment("5004", "1001", "", "", "", "", "0", "1", key)
        .map(new ResponseMapper<>()).blockingFirst();
    RecyclerFragment<DetailComment> list = openComments("5004");
    Comment voice = list.getItems().get(0).comment;
    File played = new File(AppStorage.getVoiceDir(), voice.voice.url.hashCode() + ".aac");
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getPath()),
        new ShadowMediaPlayer.MediaInfo(3000, 0));

    row(list, voice.commentId).findViewById(R.id.tv_voice_content).performClick();

    waitFor(() -> VoicePlayer.isPlaying(played.getPath()));
    assertArrayEquals(bytes, Files.readAllBytes(played.toPath()));
  }

  @Test
  public void copyLeavesOutTheReplyLead() throws Exception {
    RecyclerFragment<DetailComment> list = openComments("5001");
    send(openInput(row(list, "9011")), "Same here");
    waitFor(() -> rows(list).size() == 8);

    chooseOption(row(list, rows(list).get(6)), "Copy");

    ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("Same here", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void theOwnerDeletesACommentAndTheCountDrops() throws Exception {
    RecyclerFragment<DetailComment> list = openComments("5004");
    assertEquals("4", ((TextView) page().findViewById(R.id.detail_comment)).getText().toString());

    chooseOption(row(list, "9021"), "Delete");
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    waitFor(() -> rows(list).isEmpty());
    assertEquals("3", ((TextView) page().findViewById(R.id.detail_comment)).getText().toString());
    assertEquals(3, serverCommentCount("5004"));
    assertTrue(serverComments("5004").isEmpty());
  }

  @Test
  public void onlyTheAuthorOrThePhotosOwnerMayDelete() throws Exception {
    RecyclerFragment<DetailComment> list = openComments("5001");
    assertEquals(Arrays.asList("Copy", "Reply", "Report"), options(row(list, "9002")));
    assertEquals(Arrays.asList("Copy", "Reply", "Delete"), options(row(list, "9013")));

    RuntimeException refused = assertThrows(RuntimeException.class, () ->
        DetailApi.get().deleteComment("9002", "5001", "1002").map(new ResponseMapper<>()).blockingFirst());
    assertEquals(403, ((KwaiException) refused.getCause()).getErrorCode());
    assertEquals(Arrays.asList("9013"),
        DetailApi.get().deleteComment("9013", "5001", "1002").map(new ResponseMapper<>()).blockingFirst().commentIds);
    assertEquals(Arrays.asList("9021"),
        DetailApi.get().deleteComment("9021", "5004", "1001").map(new ResponseMapper<>()).blockingFirst().commentIds);
  }

  @Test
  public void reportOpensTheReportPageOnceLoggedIn() throws Exception {
    RecyclerFragment<DetailComment> list = openComments("5001");
    Me.getInstance().setServiceToken("").commit();

    chooseOption(row(list, "9002"), "Report");
    assertEquals(Arrays.asList(9), loginTypes);
    assertNull(shadowOf(activity).getNextStartedActivity());

    Me.getInstance().setServiceToken("token").commit();
    chooseOption(row(list, "9002"), "Report");
    Intent report = shadowOf(activity).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
  }
}
