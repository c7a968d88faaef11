package com.dalrario.kwik.message;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.backend.BackendServer;
import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.event.EventCenter;
import com.dalrario.kwik.event.UnreadCountEvent;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.message.detail.MessageDetailActivity;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.module.impl.message.msgtype.MsgJsonCodec;
import com.dalrario.kwik.module.impl.share.data.ShareTextTriple;
import com.google.gson.JsonObject;
import com.kwai.imsdk.ImManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Private messages between the app's user (Asha, 1001) and the others, who send theirs through the
 * backend stand-in, as the app runs them: the IM session that the start's init module opens, the
 * unread count, the conversation list, a chat and the new-message notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final Application app = RuntimeEnvironment.getApplication();
  private MessageModuleBridge bridge;
  private InitModule session;
  /** The activities a test starts, closed after it, so that the app is away again. */
  private final List<ActivityController<?>> activities = new ArrayList<>();

  @Before
  public void setUp() {
    bridge = ModuleManager.get(MessageModuleBridge.class);
    EventCenter.getInstance().post(new UnreadCountEvent(99, 0));
    session = bridge.createMessageInitModule();
  }

  @After
  public void tearDown() {
    for (ActivityController<?> activity : activities) {
      activity.pause().stop().destroy();
    }
    // Ends the session at once (the init module's logout goes through a background thread).
    ImManager.getInstance().logout();
    Me.getInstance().setServiceToken("").commit();
    bridge.clearMessagePush();
  }

  private BackendServer server() {
    return backend.server;
  }

  private static void logIn() {
    // flush() first: Me then writes to this test's application, not to the one it last read.
    Me.getInstance().flush().setUserId("1001").setServiceToken("st-1001").setRefreshToken("pass-1001")
        .setSid("kwaigo.api").commit();
  }

  /** Ravi wrote while the app was closed; it starts logged in and the IM session counts that. */
  private void startConnected() throws InterruptedException {
    server().sendMessage("1002", "1001", 0, "ping", null);
    logIn();
    session.onApplicationCreate(app);
    waitFor(() -> EventCenter.getInstance().getCount(99) == 1);
  }

  private static void idleFor(long ms) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private MessageDetailActivity openChat(String uid) {
    Intent intent = bridge.buildMessageDetailIntent(app, uid);
    ActivityController<MessageDetailActivity> chat = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup();
    activities.add(chat);
    return chat.get();
  }

  private List<Notification> notifications() {
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    return shadowOf(manager).getAllNotifications();
  }

  @Test
  public void theSessionOpensOnLoginAndEndsOnLogout() throws Exception {
    session.onApplicationCreate(app);
    logIn();
    session.onLoginFinished();
    server().sendMessage("1002", "1001", 0, "hi", null);
    waitFor(() -> EventCenter.getInstance().getCount(99) == 1);

    session.onLogoutFinished();
    idleFor(500);
    server().sendMessage("1002", "1001", 0, "still there?", null);
    idleFor(1500);
    assertEquals(1, EventCenter.getInstance().getCount(99));
  }

  @Test
  public void aRefusedTokenIsRefreshedAndTheSessionComesUpWithTheNewOne() throws Exception {
    server().revokeToken("st-1001");
    startConnected();

    // The link took the IM token read out of the new salt; Me keeps the new credentials.
    String serial = server().linkToken("1001").substring("im-".length());
    assertEquals("st-" + serial, Me.getInstance().getServiceToken());
    assertEquals("pass-" + serial, Me.getInstance().getRefreshToken());
    assertEquals("kwaigo.api", Me.getInstance().getSid());
  }

  @Test
  public void theUnreadCountIsWhatOthersSentUntilTheirChatIsOpened() throws Exception {
    startConnected();
    server().sendMessage("1002", "1001", 0, "are you there", null);
    server().sendMessage("1003", "1001", 0, "hello", null);
    waitFor(() -> EventCenter.getInstance().getCount(99) == 3);

    openChat("1002");
    waitFor(() -> EventCenter.getInstance().getCount(99) == 1);
  }

  @Test
  public void theConversationListShowsTheNewestFirstAndATapOpensTheChat() throws Exception {
    startConnected();
    server().sendMessage("1003", "1001", 0, "yo", null);
    waitFor(() -> EventCenter.getInstance().getCount(99) == 2);

    ActivityController<FragmentActivity> hostActivity = Robolectric.buildActivity(FragmentActivity.class).setup();
    activities.add(hostActivity);
    FragmentActivity host = hostActivity.get();
    RecyclerFragment<?> list = bridge.createMessageFragment();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
    waitFor(() -> list.getRecyclerView().getChildCount() == 2);

    View first = list.getRecyclerView().getChildAt(0);
    assertEquals("Lucas", ((TextView) first.findViewById(R.id.name)).getText().toString());
    assertEquals("yo", ((TextView) first.findViewById(R.id.latest_message)).getText().toString());
    assertEquals("1", ((TextView) first.findViewById(R.id.unread_count)).getText().toString());
    assertEquals("Ravi", ((TextView) list.getRecyclerView().getChildAt(1).findViewById(R.id.name)).getText().toString());

    first.performClick();
    Intent started = shadowOf(host).getNextStartedActivity();
    assertEquals(MessageDetailActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("1003", started.getStringExtra("target_user"));
  }

  @Test
  public void aChatShowsTheHistorySendsTextAndShowsTheReply() throws Exception {
    startConnected();
    MessageDetailActivity chat = openChat("1002");
    RecyclerView messages = chat.findViewById(R.id.message_list);
    TextView title = chat.findViewById(R.id.title_tv);
    waitFor(() -> messages.getChildCount() == 1 && title.getText().toString().equals("Ravi"));

    ((TextView) chat.findViewById(R.id.message_input)).setText("hello Ravi");
    chat.findViewById(R.id.send_btn).performClick();
    waitFor(() -> messages.getChildCount() == 2);
    List<JsonObject> stored = server().messagesBetween("1002", "1001");
    assertEquals("hello Ravi", stored.get(1).get("text").getAsString());
    assertEquals("1002", stored.get(1).get("target").getAsString());

    server().sendMessage("1002", "1001", 0, "hi Asha", null);
    waitFor(() -> messages.getChildCount() == 3);
    assertEquals("hi Asha", ((TextView) messages.getChildAt(2)).getText().toString());
  }

  @Test
  public void aMessageThatCanNotBeSentIsToldAndStaysInTheBox() throws Exception {
    startConnected();
    MessageDetailActivity chat = openChat("1002");
    RecyclerView messages = chat.findViewById(R.id.message_list);
    waitFor(() -> messages.getChildCount() == 1);
    server().revokeToken("st-1001");

    ((TextView) chat.findViewById(R.id.message_input)).setText("lost");
    chat.findViewById(R.id.send_btn).performClick();
    waitFor(() -> "The message wasn't sent".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(1, messages.getChildCount());
    assertEquals("lost", ((TextView) chat.findViewById(R.id.message_input)).getText().toString());
  }

  @Test
  public void theAppsOwnMessageTypesAreShownInAChat() throws Exception {
    startConnected();
    Feed feed = new Feed();
    feed.photo = new Photo();
    feed.photo.title = "Rain dance";
    User user = new User();
    user.name = "Lucas";
    server().sendMessage("1002", "1001", 1100, "", MsgJsonCodec.serialize(feed));
    server().sendMessage("1002", "1001", 1101, "", MsgJsonCodec.serialize(user));
    server().sendMessage("1002", "1001", 1102, "", MsgJsonCodec.serialize(new ShareTextTriple("dance", "7", "")));

    MessageDetailActivity chat = openChat("1002");
    RecyclerView messages = chat.findViewById(R.id.message_list);
    waitFor(() -> messages.getChildCount() == 4);
    assertEquals("Video: Rain dance", ((TextView) messages.getChildAt(1)).getText().toString());
    assertEquals("Profile: Lucas", ((TextView) messages.getChildAt(2)).getText().toString());
    assertEquals("#dance", ((TextView) messages.getChildAt(3)).getText().toString());
  }

  @Test
  public void aMessageWhileTheAppIsAwayIsNotifiedAndTheNoticeScreenClearsIt() throws Exception {
    startConnected();
    server().sendMessage("1003", "1001", 0, "hi", null);
    waitFor(() -> notifications().size() == 1);

    Notification notification = notifications().get(0);
    View shown = notification.contentView.apply(app, new FrameLayout(app));
    assertEquals("Lucas", ((TextView) shown.findViewById(R.id.title)).getText().toString());
    Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals("com.dalrario.kwik.profile.NoticeActivity", opens.getComponent().getClassName());
    assertEquals("message", opens.getStringExtra("message_push"));

    bridge.clearMessagePush();
    assertEquals(0, notifications().size());
  }

  @Test
  public void noNotificationWhileTheAppIsInFront() throws Exception {
    activities.add(Robolectric.buildActivity(FragmentActivity.class).setup());
    startConnected();
    server().sendMessage("1003", "1001", 0, "hi", null);
    waitFor(() -> EventCenter.getInstance().getCount(99) == 2);
    idleFor(500);
    assertEquals(0, notifications().size());
  }
}
