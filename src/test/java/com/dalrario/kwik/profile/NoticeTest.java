package com.dalrario.kwik.profile;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.d.prefs.AppPrefs;
import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.app.fragment.tab.widget.TabIndicatorView;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.event.EventCenter;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.message.MessageListFragment;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.profile.guest.GuestProfileActivity;
import com.dalrario.kwik.profile.notice.NoticeFragment;
import com.dalrario.kwik.profile.notice.official.OfficialActivity;
import com.dalrario.kwik.profile.notice.official.OfficialFragment;

import java.util.HashMap;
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
import org.robolectric.shadows.ShadowLog;

/** The notice screens, opened with the intents the routes build, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();
  private boolean messagePushCleared;

  @Before
  public void setUp() {
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    MessageModuleBridge messages = ModuleManager.get(MessageModuleBridge.class);
    bridges.put(MessageModuleBridge.class, new MessageModuleBridge() {
      @Override
      public MessageListFragment createMessageFragment() {
        return messages.createMessageFragment();
      }

      @Override
      public InitModule createMessageInitModule() {
        return null;
      }

      @Override
      public void clearMessagePush() {
        messagePushCleared = true;
      }

      @Override
      public Intent buildMessageDetailIntent(Context context, String targetId) {
        return null;
      }

      @Override
      public boolean isAvailable() {
        return true;
      }
    });
    replaced.put(bridges);
    Me.getInstance().setServiceToken("token").setUserId("1001").commit();
  }

  @After
  public void tearDown() {
    Me.getInstance().setServiceToken("").commit();
    AppPrefs.setShowPushGuide(true);
  }

  private static NoticeActivity openNotices(Intent intent) {
    return Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
  }

  private static NoticeFragment noticeList(NoticeActivity activity) throws InterruptedException {
    NoticeTabFragment tabs = (NoticeTabFragment) activity.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container);
    waitFor(() -> tabs.getCurrentFragment() instanceof NoticeFragment);
    NoticeFragment list = (NoticeFragment) tabs.getCurrentFragment();
    waitFor(() -> list.getPageList().getLastResponse() != null && !list.getPageList().isLoading()
        && !list.getPageList().hasMore());
    return list;
  }

  private static View row(NoticeFragment list, String commentId) throws InterruptedException {
    int index = -1;
    for (int i = 0; i < list.getItems().size(); i++) {
      if (list.getItems().get(i).getCommentId().equals(commentId)) {
        index = i;
      }
    }
    int position = index + list.getHeaderAdapter().getHeaderCount();
    list.getRecyclerView().scrollToPosition(position);
    waitFor(() -> list.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
    return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
  }

  @Test
  public void theNoticeTabListsTheNoticesWithTheirSentencesAndClearsItsDot() throws Exception {
    EventCenter.getInstance().setCount(7, 3);
    NoticeActivity activity = openNotices(new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
        .putExtra("message_push", "1"));
    NoticeTabFragment tabs = (NoticeTabFragment) activity.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container);
    NoticeFragment list = noticeList(activity);

    // A received message (index 3) is left out; the newest notice comes first.
    StringBuilder ids = new StringBuilder();
    for (FeedComment notice : list.getItems()) {
      ids.append(notice.getCommentId()).append(' ');
    }
    assertEquals("n6 n5 n3 n2 n1 ", ids.toString());
    TextView comment = row(list, "n5").findViewById(R.id.comment_tv);
    assertTrue(comment.getText().toString().startsWith("commented: Great riff!"));
    TextView joined = row(list, "n1").findViewById(R.id.comment_tv);
    assertTrue(joined.getText().toString().startsWith("Ravi joined Kwik"));
    // The official account's row shows its latest message.
    assertEquals("Your first week on Kwik",
        ((TextView) row(list, "n6").findViewById(R.id.text_tv)).getText().toString());
    // The loaded list has been seen: its count and the notice tab's dot are gone.
    assertEquals(0, EventCenter.getInstance().getCount(7));
    assertEquals(0, tabDot(tabs).getDotColor());
    assertTrue(messagePushCleared);
  }

  private static TabIndicatorView tabDot(NoticeTabFragment tabs) {
    return (TabIndicatorView) ((PagerSlidingTabStrip) tabs.getView().findViewById(R.id.tabs))
        .getTabView(0);
  }

  @Test
  public void aLongPressDeletesTheNoticeAfterItIsConfirmed() throws Exception {
    NoticeFragment list = noticeList(openNotices(
        new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)));

    row(list, "n5").performLongClick();
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    waitFor(() -> list.getItems().size() == 4);
    assertFalse(backend.server.getNoticeIds().contains("n5"));
    assertFalse(list.getPageList().getItems().toString().contains("n5"));
  }

  @Test
  public void theMenuAndTheConfirmCloseWhenTheScreenTurns() throws Exception {
    ActivityController<NoticeActivity> controller = Robolectric.buildActivity(NoticeActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)).setup();
    row(noticeList(controller.get()), "n5").performLongClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The menu has lost its choices once the screen turns, so it closes instead of showing empty.
    controller.recreate();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());

    row(noticeList(controller.get()), "n5").performLongClick();
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
    shadowOf(Looper.getMainLooper()).idle();
    // So does the confirm, which has lost its message and buttons.
    controller.recreate();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void theNoticeListCanMakeItsViewAgain() throws Exception {
    NoticeFragment list = noticeList(openNotices(
        new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)));
    list.getParentFragmentManager().beginTransaction().detach(list).commitNow();
    list.getParentFragmentManager().beginTransaction().attach(list).commitNow();
    assertTrue(list.getView() != null);
  }

  @Test
  public void withNotificationsOffTheGuideOpensTheSettingsOrIsDismissedForGood() throws Exception {
    NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    shadowOf(notifications).setNotificationsEnabled(false);
    NoticeActivity activity = openNotices(
        new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class));
    NoticeFragment list = noticeList(activity);
    waitFor(() -> list.getHeaderAdapter().getHeaderCount() == 1);

    View guide = list.getRecyclerView().getLayoutManager().findViewByPosition(0);
    guide.findViewById(R.id.push_open_button).performClick();
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());

    guide.findViewById(R.id.close_btn).performClick();
    assertEquals(0, list.getHeaderAdapter().getHeaderCount());
    assertFalse(AppPrefs.isShowPushGuide());
  }

  @Test
  public void officialNoticesListTheAccountsMessagesOldestFirstWithTheirTimes() throws Exception {
    OfficialActivity activity = Robolectric.buildActivity(OfficialActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("kwik://official/900"))).setup().get();
    OfficialFragment list = (OfficialFragment) activity.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container);
    waitFor(() -> list.getAdapter().getItemCount() == 3);

    RecyclerView recycler = list.getRecyclerView();
    recycler.scrollToPosition(2);
    waitFor(() -> recycler.findViewHolderForAdapterPosition(2) != null);
    View newest = recycler.findViewHolderForAdapterPosition(2).itemView;
    assertEquals("Your first week on Kwik",
        ((TextView) newest.findViewById(R.id.official_message_text)).getText().toString());
    // The time is sent in seconds.
    assertTrue(((TextView) newest.findViewById(R.id.official_message_time)).getText().toString()
        .startsWith("2023-11-1"));

    ShadowLog.clear();
    newest.findViewById(R.id.official_message_layout).performClick();
    assertTrue(ShadowLog.getLogsForTag("Kanas").stream().anyMatch(log -> log.msg.equals("first_week")));

    newest.findViewById(R.id.official_message_avatar).performClick();
    Intent profile = shadowOf(activity).getNextStartedActivity();
    assertEquals(GuestProfileActivity.class.getName(), profile.getComponent().getClassName());
    assertTrue(((QUser) profile.getParcelableExtra("key_user")).getUserId().startsWith("900"));
  }
}
